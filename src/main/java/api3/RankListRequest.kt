/*
 * Suspending action that builds a BaseParamsBuilder body from the caller's params map, passes it
 * to getRankList and returns the result.
 */
package api3

import network.BaseParamsBuilder

class RankListRequest(
    private val service: ServiceHolder,
    private val params: HashMap<String, Any>,
) : suspend () -> Any {
    override suspend fun invoke(): Any {
        val body = BaseParamsBuilder.toRequestBody(params)
        return service.getService().getRankList(body)
    }
}
