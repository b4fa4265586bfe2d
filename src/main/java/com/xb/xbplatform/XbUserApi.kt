/*
 * Exposes user queries: the stored local user is read synchronously, while the user grade and user
 * profile are fetched in a new coroutine on the default dispatcher. Outcomes go to an optional
 * ActionCallback as SuccessResponse or FailResponse.
 */
package com.xb.xbplatform

import api2.ServiceHolder
import api2.UserGradeBuilder
import api3.GradeRequest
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
        // With no user stored on the device, loadUser gives an empty UserBean, so every field is null.
        return XbUserInfo().wrapData(DeviceState.loadUser())
    }


    /**
     * A null action still sends the request, but each callback goes through a safe call, so the
     * result is then dropped.
     */
    fun getUserGrade(action: ActionCallback?) {
        // Each call creates its own scope, so the method returns without waiting, and nothing here
        // cancels the request.
        CoroutineScope(Dispatchers.Default).launch {
            ServiceHolder.service.request(
                UserGradeBuilder(
                    onGradeResult = { bean ->
                        action?.onSuccess(
                            SuccessResponse(bean)
                        )
                    },
                    onDone = {
                        action?.let {
                            // The failure is reported with FailResponse defaults, so it carries no
                            // detail from the request.
                            FailNotifier.notifyFail(action = it)
                        }
                    }
                ),
                GradeRequest(ServiceHolder.service)
            )
        }
    }

    fun getUserInfo(
        source: String = "external",
        action: ActionCallback?
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val instance = AuthManager.getInstance()
            // source is passed as-is to fetchWithSource. On success the user is wrapped the same
            // way getLocalUserInfo wraps the stored one, and on a TokenStatusHandler error the
            // message goes into FailResponse.
            instance.apiClient.fetchWithSource(
                source,
                UserInfoHandler(
                    instance, onSuccess = { user ->
                        instance.let {
                            action?.onSuccess(
                                SuccessResponse(XbUserInfo().wrapData(user))
                            )
                        }
                    }
                ),
                TokenStatusHandler(instance, onError = { msg ->
                    action?.onFail(
                        FailResponse(msg)
                    )
                }
                )
            )
        }
    }


}
