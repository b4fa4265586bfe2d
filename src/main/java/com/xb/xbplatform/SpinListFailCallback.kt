/*
 * Forwards a spin-list failure to FailNotifier. Does nothing when action is null.
 */
package com.xb.xbplatform

internal class SpinListFailCallback(
    private val action: ActionCallback?,
) : () -> Unit {
    override fun invoke() {
        action?.also { FailNotifier.notifyFail(action = it) }
    }
}
