/*
 * Sends device info through the auth manager and relays the result to the caller without switching
 * threads.
 */
package com.xb.xbplatform

import app.auth.AuthManager

/**
 * 设置 FCM token
 */
suspend fun setFcmToken(action: ActionCallback?) {
    AuthManager.getInstance().reportDeviceInfo(
        onSuccess = {
            action?.onSuccess(SuccessResponse())
        },
        onFail = {
            action?.onFail()
        }
    )
}
