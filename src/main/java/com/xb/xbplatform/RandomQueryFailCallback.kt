/*
 * Passes a failed random query on to the caller, if any.
 */
package com.xb.xbplatform

class RandomQueryFailCallback(private val action: ActionCallback?): () -> Unit {
    override fun invoke() {
        action?.onFail()
    }
}
