/*
 * Reacts to a login API result by saving uid, token and user into DeviceState and syncing login
 * flags before onSuccess runs; any failure yields the fixed message "server error".
 */
package app.social

import app.auth.DeviceState
import app.net2.ApiResultWrapper
import com.torsaria.authentication.bean.UserBean
import network.log

class LoginResultHandler(private val onSuccess: () -> Unit, private val onError: (errorMessage: String) -> Unit) :
    Function1<ApiResultWrapper<UserBean>, Unit> {

    override fun invoke(data: ApiResultWrapper<UserBean>) {
        data.onSuccess { dataBean ->
            "login-data=$dataBean".log(AuthState.TAG)
            DeviceState.apply {
                uid2 = dataBean.uid
                // Null secret or null access token both become an empty string.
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
