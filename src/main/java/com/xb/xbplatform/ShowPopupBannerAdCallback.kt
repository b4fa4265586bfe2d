/*
 * Maps the popup banner ad's action code to the caller's result, ignoring the extra data.
 */
package com.xb.xbplatform

import com.torsaria.authentication.web.ActionController

class ShowPopupBannerAdCallback(private val action: ActionCallback?) :
    (ActionController.ActionCode, Any?) -> Unit {
    override fun invoke(actionCode: ActionController.ActionCode, data: Any?) {
        if (actionCode == ActionController.ActionCode.SUCCESS) {
            action?.onSuccess(SuccessResponse())
        } else {
            // Unlike the other action-code callbacks, failures here carry a fixed message.
            action?.onFail(FailResponse("showPopupBannerAd-fail"))
        }
    }

}
