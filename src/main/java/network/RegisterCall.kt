/*
 * Posts the stored map to the register endpoint on each invocation and returns the response typed
 * as RegisterBean.
 */
package network

import com.torsaria.authentication.bean.RegisterBean
import com.torsaria.support.net.ApiResponse

class RegisterCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) : suspend () -> ApiResponse<RegisterBean> {
    override suspend fun invoke(): ApiResponse<RegisterBean> = api.service.register(BaseParamsBuilder.toRequestBody(body))
}
