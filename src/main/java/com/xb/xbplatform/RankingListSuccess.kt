/*
 * Wraps each delivered RankListBean in a SuccessResponse and passes it to the action, if present.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.RankListBean

internal class RankingListSuccess(private val action: ActionCallback?) : (RankListBean) -> Unit {
    override fun invoke(bean: RankListBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
