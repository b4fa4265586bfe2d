/*
 * Wraps the login reward bean in a success response for the caller, if any.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.RewardBean

class LoginRewardSuccessCallback(private val action: ActionCallback?): (RewardBean) -> Unit {
    override fun invoke(bean: RewardBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
