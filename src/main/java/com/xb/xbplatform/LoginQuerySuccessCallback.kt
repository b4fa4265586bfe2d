/*
 * Wraps the login query bean in a success response for the caller, if any.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.LoginQueryBean

class LoginQuerySuccessCallback(private val action: ActionCallback?): (LoginQueryBean) -> Unit {
    override fun invoke(bean: LoginQueryBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
