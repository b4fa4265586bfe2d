/*
 * Posts the stored map to the report endpoint on each invocation and returns an untyped response
 * payload.
 */
package network

import com.torsaria.support.net.ApiResponse

class ReportDataCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) : suspend () -> ApiResponse<Any> {
    override suspend fun invoke(): ApiResponse<Any> = api.service.reportData(BaseParamsBuilder.toRequestBody(body))
}
