/*
 * Maps the login flow's action code to the caller's success or failure callback.
 */
package com.xb.xbplatform

import com.torsaria.authentication.web.ActionController

class OpenLoginCallback(private val action: ActionCallback?) : (ActionController.ActionCode) -> Unit {
    override fun invoke(actionCode: ActionController.ActionCode) {
        // Every code except SUCCESS is reported as a failure.
        if (actionCode == ActionController.ActionCode.SUCCESS) {
            action?.onSuccess(SuccessResponse())
        } else {
            action?.onFail()
        }
    }

}
