/*
 * Forwards a spin-query failure to FailNotifier. Does nothing when action is null.
 */
package com.xb.xbplatform

internal class SpinQueryFailCallback(
    private val action: ActionCallback?,
) : () -> Unit {
    override fun invoke() {
        action?.also { FailNotifier.notifyFail(action = it) }
    }
}
