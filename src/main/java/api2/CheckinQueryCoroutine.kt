/*
 * Sends a check-in query through the shared service, with a builder wrapping the result and
 * completion callbacks.
 */
package api2

import app.callbacks.ServiceHolder
import app.callbacks.CheckinQueryBuilder
import api3.CheckinQueryRequest
import com.xb.general.base.bean.CheckinQueryBean

suspend fun checkinQuery(
    onDone: () -> Unit,
    onResult: (CheckinQueryBean) -> Unit
) {
    val service = ServiceHolder.getService()
    val record = CheckinQueryBuilder({
        onResult.invoke(it)
    }) {
        onDone.invoke()
    }
    // The service instance is also passed into the request it dispatches.
    service.request(record, CheckinQueryRequest(service))
}
