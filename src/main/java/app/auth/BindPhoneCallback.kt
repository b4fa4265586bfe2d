/*
 * Finishes a successful phone binding: it merges the new account into the stored user, records the
 * bound phone number, reports success to ActionController, and then runs onSuccess.
 */
package app.auth

import com.torsaria.authentication.bean.UserBean
import com.torsaria.authentication.web.ActionController

class BindPhoneCallback(
    private val authSdk: AuthManager,
    private val onSuccess: () -> Unit
) : (UserBean) -> Unit {

    override fun invoke(newUserBean: UserBean) {
        val oldUserBean = DeviceState.loadUser()
        // Only the account is taken from the new user, so the other stored fields keep their saved
        // values; loadUser gives an empty UserBean if nothing is stored.
        oldUserBean.account = newUserBean.account
        DeviceState.saveUser(oldUserBean)

        DeviceState.setMobilePhone(authSdk.mobilePhone)
        ActionController.bindPhoneState(ActionController.ActionCode.SUCCESS)
        onSuccess()
    }
}
