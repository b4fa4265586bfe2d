/*
 * Sends a check-in reward request through the shared service, with a builder that carries the
 * result and completion callbacks.
 */
package api2

import app.callbacks.ServiceHolder
import app.callbacks.CheckinRewardBuilder
import api3.CheckinRewardRequest
import com.xb.general.base.bean.CheckinQueryBean

suspend fun checkinFlow(
    onDone: () -> Unit,
    onResult: (CheckinQueryBean) -> Unit
) {
    val service = ServiceHolder.getService()
    val record = CheckinRewardBuilder({
        onResult.invoke(it)
    }) {
        onDone.invoke()
    }
    // The same service both dispatches the request and is handed to it.
    service.request(record, CheckinRewardRequest(service))
}
