/*
 * Handles a login API result: on success it stores uid, access token and user in DeviceState,
 * syncs the social login flags, then calls onSuccess; on failure it reports "server error".
 */
package app.social

import app.auth.DeviceState
import app.net2.ApiResultWrapper
import com.torsaria.authentication.bean.UserBean
import network.log

class GoogleLoginResultHandler(private val onSuccess: () -> Unit, private val onError: (errorMessage: String) -> Unit) :
    Function1<ApiResultWrapper<UserBean>, Unit> {

    override fun invoke(data: ApiResultWrapper<UserBean>) {
        data.onSuccess { dataBean ->
            "login-data=$dataBean".log(AuthState.TAG)
            DeviceState.apply {
                uid2 = dataBean.uid
                // A missing secret or token is stored as an empty string.
                loginToken2 = dataBean.secret?.accessToken ?: ""
                saveUser(userBean = dataBean)
                AuthState.syncState(AuthState)
                onSuccess()
            }
        }

        data.onFailure {
            onError("server error")
        }
    }
}
