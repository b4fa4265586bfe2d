/*
 * Sends the stored map to the shared login endpoint each time this suspend function object is
 * invoked, converting the map only then.
 */
package network

import com.torsaria.authentication.bean.UserBean
import com.torsaria.support.net.ApiResponse

class FacebookLoginCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) : suspend () -> ApiResponse<UserBean> {
    override suspend fun invoke(): ApiResponse<UserBean> = api.service.login(BaseParamsBuilder.toRequestBody(body))
}
