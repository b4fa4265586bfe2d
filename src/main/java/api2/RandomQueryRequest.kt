/*
 * Builds the random-query parameters and passes them to the service's callAndObserve as a
 * RandomQueryCall invoke reference, with a builder that holds adapters around the result and done
 * callbacks.
 */
package api2

import app.callbacks.RandomQueryBuilder
import app.callbacks.ServiceHolder
import api3.RandomQueryCall
import com.xb.general.base.bean.RandomQueryBean

internal class RandomQueryRequest(
    val source: String,
    val taskVersion: String?,
    val onDone: () -> Unit,
    val onResult: (RandomQueryBean) -> Unit
) {

    suspend fun execute() {
        val service = ServiceHolder.getService()
        val builder = RandomQueryBuilder(RandomQueryResultAdapter(onResult), RandomQueryDoneAdapter(onDone))
        // source is non-null here, so it is always sent; task_version is added only when non-null.
        val params = HashMap<String, Any>().apply {
            put("source", source)
            taskVersion?.let { put("task_version", it) }
        }
        service.callAndObserve(builder, RandomQueryCall(service, params)::invoke)
    }
}
