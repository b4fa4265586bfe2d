/*
 * Wraps each delivered DailyRewardBean in a SuccessResponse and passes it to the action, if one is
 * present.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.DailyRewardBean

internal class DailyRewardSuccess(private val action: ActionCallback?) : (DailyRewardBean) -> Unit {
    override fun invoke(bean: DailyRewardBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
