package api2

import app.callbacks.ServiceHolder
import app.callbacks.SpinDrawBuilder
import api3.SpinDrawCall
import com.xb.general.base.bean.SpinBean

internal class SpinDrawRequest(
    val source: String?,
    val taskVersion: String?,
    val onDone: () -> Unit,
    val onResult: (SpinBean) -> Unit
) {

    suspend fun execute() {
        val service = ServiceHolder.getService()
        val builder = SpinDrawBuilder(SpinDrawResultAdapter(onResult), SpinDrawDoneAdapter(onDone))
        // Both keys are optional here: with null source and taskVersion the map is empty and is
        // still passed to SpinDrawCall.
        val params = HashMap<String, Any>().apply {
            source?.let { put("source", it) }
            taskVersion?.let { put("task_version", it) }
        }
        service.callAndObserve(builder, SpinDrawCall(service, params)::invoke)
    }
}
