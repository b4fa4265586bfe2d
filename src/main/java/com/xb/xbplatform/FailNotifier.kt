package com.xb.xbplatform

object FailNotifier {

    // Reports a failure using FailResponse's default values
    fun notifyFail(
        action: ActionCallback
    ) {
        // No failure detail is carried, so every caller gets identical responses.
        action.onFail(
            FailResponse()
        )
    }
}

/**
 * The same report, called on the callback: action?.notifyFail().
 */
fun ActionCallback.notifyFail() = FailNotifier.notifyFail(action = this)
