/*
 * Reports failure to the given action, doing nothing when it is null.
 */
package com.xb.xbplatform

internal class DailyRewardFailure(private val action: ActionCallback?) : () -> Unit {
    override fun invoke() {
        action?.notifyFail()
    }
}
