/*
 * Wraps a received SpinQueryBean in SuccessResponse and passes it to the optional action.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.SpinQueryBean

internal class SpinQuerySuccessCallback(
    private val action: ActionCallback?,
) : (SpinQueryBean) -> Unit {
    override fun invoke(bean: SpinQueryBean) {
        action?.onSuccess(SuccessResponse(bean))
    }
}
