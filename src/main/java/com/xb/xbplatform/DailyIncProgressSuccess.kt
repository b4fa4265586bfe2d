/*
 * Wraps each delivered DailyIncProgressBean in a SuccessResponse and hands it to the action,
 * skipping this when the action is null.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.DailyIncProgressBean

internal class DailyIncProgressSuccess(private val action: ActionCallback?) : (DailyIncProgressBean) -> Unit {
    override fun invoke(bean: DailyIncProgressBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
