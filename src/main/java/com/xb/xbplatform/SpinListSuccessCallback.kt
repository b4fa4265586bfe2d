/*
 * Wraps a received SpinListBean in SuccessResponse and passes it to the optional action.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.SpinListBean

internal class SpinListSuccessCallback(
    private val action: ActionCallback?,
) : (SpinListBean) -> Unit {
    override fun invoke(bean: SpinListBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
