/*
 * Passes a failed login reward request on to the caller, if any.
 */
package com.xb.xbplatform

class LoginRewardFailCallback(private val action: ActionCallback?): () -> Unit {
    override fun invoke() {
        action?.onFail()
    }
}
