/*
 * Reports progress for a named daily task: it wraps the callbacks in a builder, packs the task
 * name and progress into a parameter map and sends both through the shared service.
 */
package api2

import app.callbacks.ServiceHolder
import app.callbacks.DailyIncProgressBuilder
import api3.DailyIncProgressRequest
import com.xb.general.base.bean.DailyIncProgressBean

import java.util.HashMap

suspend fun dailyProgress(
    taskName: String,
    progress: Int,
    onDone: () -> Unit,
    onResult: (DailyIncProgressBean) -> Unit
) {
    val service = ServiceHolder.getService()
    val record = DailyIncProgressBuilder({
        onResult.invoke(it)
    }) {
        onDone.invoke()
    }
    // Parameters use the keys task_name and progress, and progress stays an Int rather than a
    // string.
    val map = HashMap<String, Any>()
    map["task_name"] = taskName
    map["progress"] = progress
    service.request(record, DailyIncProgressRequest(service, map))
}
