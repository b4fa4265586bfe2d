/*
 * Marks the phone bind as failed in ActionController, then hands "bind fail" to the failure
 * callback.
 */
package app.auth

import com.torsaria.authentication.web.ActionController

class BindFailHandler(
    private val onFailure: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        ActionController.bindPhoneState(ActionController.ActionCode.FAIL)
        onFailure("bind fail")
    }
}
