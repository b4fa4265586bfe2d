/*
 * Wraps each delivered CheckinQueryBean in a SuccessResponse and passes it to the action, if one
 * is present.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.CheckinQueryBean

internal class CheckinRewardSuccess(private val action: ActionCallback?) : (CheckinQueryBean) -> Unit {
    override fun invoke(bean: CheckinQueryBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
