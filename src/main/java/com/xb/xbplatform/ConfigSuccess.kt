/*
 * Passes delivered data of any type to the action as a SuccessResponse.
 */
package com.xb.xbplatform

internal class ConfigSuccess(private val action: ActionCallback?) : (Any) -> Unit {
    override fun invoke(data: Any) {
        action?.onSuccess(SuccessResponse(data))
    }
}
