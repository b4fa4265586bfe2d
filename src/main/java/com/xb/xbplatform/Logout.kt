/*
 * Logs out through the auth manager and reports the outcome to the caller on the main thread.
 */
package com.xb.xbplatform

import app.auth.AuthManager
import app.auth.DeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 注销
 */
suspend fun logout(action: ActionCallback?) {
    AuthManager.getInstance().run {
        // The logged-in flag is cleared before the caller hears of success.
        logout(onSuccess = {
            DeviceState.setLoggedIn(false)
            (CoroutineScope(Dispatchers.Main)).launch {
                action?.onSuccess(SuccessResponse())
            }
        }, onFail = {
            (CoroutineScope(Dispatchers.Main)).launch {
                action?.onFail(FailResponse("logout failed"))
            }
        })
    }
}
