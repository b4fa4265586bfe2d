/*
 * Wraps the random query bean in a success response for the caller, if any.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.RandomQueryBean

class RandomQuerySuccessCallback(private val action: ActionCallback?): (RandomQueryBean) -> Unit {
    override fun invoke(bean: RandomQueryBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
