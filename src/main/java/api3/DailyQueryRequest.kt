/*
 * Suspending action that sends a BaseParamsBuilder body with no extra parameters to dailyQuery,
 * returning the result as Any.
 */
package api3

import network.BaseParamsBuilder

class DailyQueryRequest(
    private val service: ServiceHolder,
) :
    suspend () -> Any {
    override suspend fun invoke(): Any {
        val body = BaseParamsBuilder.toRequestBody()
        return service.getService().dailyQuery(body)
    }
}
