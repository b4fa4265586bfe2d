/*
 * Wraps a drawn SpinBean in SuccessResponse and passes it to the optional action.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.SpinBean

internal class SpinDrawSuccessCallback(
    private val action: ActionCallback?,
) : (SpinBean) -> Unit {
    override fun invoke(bean: SpinBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
