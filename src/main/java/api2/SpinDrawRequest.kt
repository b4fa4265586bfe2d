package api2

import app.callbacks.ServiceHolder
import app.callbacks.SpinDrawBuilder
import api3.MapPatchCall
import com.xb.general.base.bean.SpinBean

internal class NullableSourceSpinRequest(
    val source: String?,
    val taskVersion: String?,
    val onDone: () -> Unit,
    val onResult: (SpinBean) -> Unit
) {

    suspend fun execute() {
        val service = ServiceHolder.getService()
        val builder = SpinDrawBuilder(NullableSourceResultAdapter(onResult), NullableSourceDoneAdapter(onDone))
        // Both keys are optional here: with null source and taskVersion the map is empty and is
        // still passed to MapPatchCall.
        val params = HashMap<String, Any>().apply {
            source?.let { put("source", it) }
            taskVersion?.let { put("task_version", it) }
        }
        service.callAndObserve(builder, MapPatchCall(service, params)::invoke)
    }
}
