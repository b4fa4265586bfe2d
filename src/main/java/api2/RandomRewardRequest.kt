/*
 * Sends a random-reward request through the shared service. onResult and onDone are wrapped into a
 * RandomRewardBuilder, which callAndObserve uses to report the outcome.
 */
package api2

import app.callbacks.RandomRewardBuilder
import app.callbacks.ServiceHolder
import api3.RandomRewardCall
import com.xb.general.base.bean.SpinBean

internal class RandomRewardRequest(
    val source: String,
    val taskVersion: String?,
    val onDone: () -> Unit,
    val onResult: (SpinBean) -> Unit
) {

    suspend fun execute() {
        val service = ServiceHolder.getService()
        val builder = RandomRewardBuilder(RandomRewardResultAdapter(onResult), RandomRewardDoneAdapter(onDone))
        val params = HashMap<String, Any>().apply {
            put("source", source)
            // task_version is added only when non-null, so this map holds one or two entries.
            taskVersion?.let { put("task_version", it) }
        }
        // The call is bound to this params map, which BaseParamsBuilder converts only when the
        // call runs.
        service.callAndObserve(builder, RandomRewardCall(service, params)::invoke)
    }
}
