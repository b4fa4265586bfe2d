/*
 * Wraps each delivered DailyQueryBean in a SuccessResponse and passes it to the action, if one is
 * present.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.DailyQueryBean

internal class DailyQuerySuccess(private val action: ActionCallback?) : (DailyQueryBean) -> Unit {
    override fun invoke(bean: DailyQueryBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
