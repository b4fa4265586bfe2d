/*
 * Reports init success to the caller with an empty success response.
 */
package com.xb.xbplatform

class InitSuccessCallback(private val action: ActionCallback?): () -> Unit {
    override fun invoke() {
        action?.onSuccess(SuccessResponse())
    }
}
