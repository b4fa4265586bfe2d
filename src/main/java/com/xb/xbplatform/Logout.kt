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
    // The callback is only invoked from the success path of the logout call.
    AuthManager.getInstance().run {
        logout(onSuccess = {
            DeviceState.setLoggedIn(false)
            (CoroutineScope(Dispatchers.Main)).launch {
                action?.onSuccess(SuccessResponse())
            }
        })
    }
}
