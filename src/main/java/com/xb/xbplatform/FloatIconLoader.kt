/*
 * Waits on the SDK's float unit flow, builds an InteractiveAdView for a unit, shows it at the
 * requested size and hands the view to the action.
 */
package com.xb.xbplatform

import android.app.Activity

import com.adfly.sdk.interactive.InteractiveAdView

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun loadFloatIcon(
    sdk: XbSdk,
    activity: Activity,
    width: Int,
    height: Int,
    canClose: Boolean,
    action: ActionCallback?
) {
    // The timeout is in milliseconds, so the flow has ten seconds to emit a unit.
    withTimeoutOrNull(10000) {
        sdk.floatUnit.collect {
            InteractiveAdView(activity).apply {
                showAd(width, height, canClose, it)
                setRandomIconMode(true)
                action?.onSuccess(SuccessResponse(this))
            }
            // Only the first unit is shown
            cancel()
        }
    }
    action?.notifyFail()
}
