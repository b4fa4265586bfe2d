package com.xb.xbplatform

import api2.ServiceHolder
import api2.UserGradeBuilder
import app.auth.AuthManager
import app.auth.DeviceState
import app.auth.TokenStatusHandler
import app.auth.UserInfoHandler
import com.xb.xbplatform.user.entity.XbUserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object XbUserApi  {

    fun getLocalUserInfo() : XbUserInfo {
        // Passes null to wrapData when no user is stored on the device.
        return XbUserInfo().wrapData(DeviceState.loadUser() ?: null)
    }


    fun getUserGrade(action: ActionCallback?) {
        // Each call creates its own scope and keeps no handle to it, so the request can't be
        // cancelled from here.
        CoroutineScope(Dispatchers.Default).launch {
            ServiceHolder.instance.request(
                UserGradeBuilder(
                    success = { bean ->
                        action?.onSuccess(
                            SuccessResponse(bean)
                        )
                    },
                    fail = {
                        action?.let {
                            // The failure's cause is dropped, so callers always get FailResponse
                            // defaults.
                            FailNotifier.notifyFail(action = it)
                        }
                    }
                )
            )
        }
    }

    fun getUserInfo(
        source: String = "external",
        action: ActionCallback?
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val instance = AuthManager.getInstance()
            // Only the failure message reaches the caller. A null action still sends the request.
            instance.getApiClient().getUserInfo(
                source,
                UserInfoHandler(
                    instance, success = { user ->
                        instance.let {
                            action?.onSuccess(
                                SuccessResponse(XbUserInfo().wrapData(user))
                            )
                        }
                    }
                ),
                TokenStatusHandler(instance, fail = { msg ->
                    action?.onFail(
                        FailResponse(msg)
                    )
                }
                )
            )
        }
    }


}
