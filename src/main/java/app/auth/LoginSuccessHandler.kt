/*
 * Stores the logged-in user's uid, token and bean in DeviceState, then marks login success and
 * notifies the caller.
 */
package app.auth

import com.torsaria.authentication.bean.UserBean
import com.torsaria.authentication.web.ActionController

class LoginSuccessHandler(
    private val onSuccess: () -> Unit
) : (UserBean) -> Unit {
    override fun invoke(bean: UserBean) {
        DeviceState.setUid(bean.uid)
        // A bean without a secret stores an empty token.
        DeviceState.setLoginToken(bean.secret?.accessToken ?: "")
        DeviceState.saveUser(bean)
        ActionController.loginState(ActionController.ActionCode.SUCCESS)
        onSuccess()
    }
}
