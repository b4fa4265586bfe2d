/*
 * Forwards a login error message to the failure callback, then records the login as failed in
 * ActionController.
 */
package app.auth

import com.torsaria.authentication.web.ActionController

class LoginErrorHandler(
    private val onFailure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(message: String) {
        onFailure(message)
        ActionController.loginState(ActionController.ActionCode.FAIL)
    }
}
