/*
 * Records a login failure in ActionController, then passes the fixed text "login fail" to the
 * callback.
 */
package app.auth

import com.torsaria.authentication.web.ActionController

class LoginFailHandler(
    private val onFailure: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        ActionController.loginState(ActionController.ActionCode.FAIL)
        onFailure("login fail")
    }
}
