/*
 * Sends a daily query through the shared service, with a builder holding the result and completion
 * callbacks.
 */
package api2

import app.callbacks.ServiceHolder
import app.callbacks.DailyQueryBuilder
import api3.DailyQueryRequest
import com.xb.general.base.bean.DailyQueryBean

suspend fun dailyQuery(
    onDone: () -> Unit,
    onResult: (DailyQueryBean) -> Unit
) {
    val service = ServiceHolder.getService()
    val record = DailyQueryBuilder({
        onResult.invoke(it)
    }) {
        onDone.invoke()
    }
    // The service is also passed into the request it sends.
    service.request(record, DailyQueryRequest(service))
}
