/*
 * Sends a Facebook access token and optional graph data to the backend through the shared
 * AuthState service. The outcome comes back through a LoginResultHandler, which updates the
 * ActionController login state and calls the caller's callbacks.
 */
package app.auth

import app.social.AuthState
import app.social.LoginResultHandler
import com.torsaria.authentication.web.ActionController
import network.FacebookLoginCall

suspend fun loginWithFacebookToken(
    inputToken: String,
    graphObject: Map<String, Any?>?,
    onFailure: (String) -> Unit,
    onSuccess: () -> Unit
) {
    val apiService = AuthState.apiService
    // On success the login state is set to SUCCESS before the caller hears of it; on error the
    // caller is told first and FAIL is set after.
    val resultHandler = LoginResultHandler(
        onSuccess = {
            ActionController.loginState(ActionController.ActionCode.SUCCESS)
            onSuccess()
        },
        onError = {
            onFailure(it)
            ActionController.loginState(ActionController.ActionCode.FAIL)
        }
    )
    apiService.callAndObserve(
        resultHandler,
        FacebookLoginCall(
            apiService, hashMapOf(
                "platform" to "facebook",
                "source" to "SDK",
                "data" to hashMapOf(
                    "input_token" to inputToken,
                    "graph_object" to graphObject
                )
            )
        )
    )
}
