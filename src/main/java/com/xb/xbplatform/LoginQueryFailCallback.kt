/*
 * Passes a failed login query on to the caller, doing nothing without one.
 */
package com.xb.xbplatform

class LoginQueryFailCallback (private val action: ActionCallback?): () -> Unit {
    override fun invoke() {
        action?.onFail()
    }
}
