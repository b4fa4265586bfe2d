/*
 * Passes a failed random reward request on to the caller, if any.
 */
package com.xb.xbplatform

class RandomRewardFailCallback(private val action: ActionCallback?): () -> Unit {
    override fun invoke() {
        action?.onFail()
    }
}
