/*
 * Wraps the spin bean from a random reward in a success response for the caller.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.SpinBean

class RandomRewardSuccessCallback(private val action: ActionCallback?): (SpinBean) -> Unit {
    override fun invoke(bean: SpinBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
