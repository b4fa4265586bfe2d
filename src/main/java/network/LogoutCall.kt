/*
 * Calls the logout endpoint with a body built from no arguments each time this suspend function
 * object is invoked.
 */
package network

import com.torsaria.authentication.bean.UserBean
import com.torsaria.support.net.ApiResponse

class LogoutCall(
    private val api: AuthApiService
) : suspend () -> ApiResponse<UserBean> {
    override suspend fun invoke(): ApiResponse<UserBean> = api.service.logout(BaseParamsBuilder.toRequestBody())
}
