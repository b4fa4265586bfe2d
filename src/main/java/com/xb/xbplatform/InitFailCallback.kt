/*
 * Passes an init failure on to the caller, dropping the message.
 */
package com.xb.xbplatform

class InitFailCallback(private val action: ActionCallback?): (String?) -> Unit {
    override fun invoke(message: String?) {
        action?.onFail()
    }
}
