/*
 * Suspending action that builds a BaseParamsBuilder body from the caller's params map, passes it
 * to spinList and returns the result.
 */
package api3

import network.BaseParamsBuilder

class SpinListRequest(
    private val service: ServiceHolder,
    private val params: HashMap<String, Any>,
) : suspend () -> Any {
    override suspend fun invoke(): Any {
        val body = BaseParamsBuilder.toRequestBody(params)
        return service.getService().spinList(body)
    }
}
