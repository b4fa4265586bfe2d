/*
 * Gathers the spin-query parameters and passes them to the service's callAndObserve through a
 * SpinQueryCall invoke reference, with a builder that holds the adapted result and done callbacks.
 */
package api2

import app.callbacks.ServiceHolder
import app.callbacks.SpinQueryBuilder
import api3.SpinQueryCall
import com.xb.general.base.bean.SpinQueryBean

internal class SpinQueryRequest(
    val source: String?,
    val taskVersion: String?,
    val hasRewardedVideoCache: Boolean,
    val onDone: () -> Unit,
    val onResult: (SpinQueryBean) -> Unit
) {

    suspend fun execute() {
        val service = ServiceHolder.getService()
        val builder = SpinQueryBuilder(SpinQueryResultAdapter(onResult), SpinQueryDoneAdapter(onDone))
        // source and task_version are left out when null, but has_rewarded_video_cache is always
        // sent, even as false: a null source, taskVersion "v1" and false give {task_version=v1,
        // has_rewarded_video_cache=false}.
        val params = HashMap<String, Any>().apply {
            source?.let { put("source", it) }
            taskVersion?.let { put("task_version", it) }
            put("has_rewarded_video_cache", hasRewardedVideoCache)
        }
        service.callAndObserve(builder, SpinQueryCall(service, params)::invoke)
    }
}
