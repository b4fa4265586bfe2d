/*
 * Sends the stored map to the same login endpoint as FacebookLoginCall when invoked; only the map
 * contents tell the two requests apart.
 */
package network

import com.torsaria.authentication.bean.UserBean
import com.torsaria.support.net.ApiResponse

class GoogleLoginCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) : suspend () -> ApiResponse<UserBean> {
    override suspend fun invoke(): ApiResponse<UserBean> = api.service.login(BaseParamsBuilder.toRequestBody(body))
}
