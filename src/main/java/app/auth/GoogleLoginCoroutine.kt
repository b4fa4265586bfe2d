/*
 * Sends a Google ID token and user id to the backend through the shared AuthState service. A
 * GoogleLoginResultHandler carries the reply back, setting the ActionController login state and
 * calling the caller's callbacks.
 */
package app.auth

import app.social.AuthState
import app.social.GoogleLoginResultHandler
import com.torsaria.authentication.web.ActionController
import network.GoogleLoginCall

suspend fun loginWithGoogleToken(
    idToken: String?,
    googleUserId: String?,
    onFailure: (String) -> Unit,
    onSuccess: () -> Unit
) {
    val apiService = AuthState.apiService
    // Unlike the Facebook flow, success calls the caller before setting SUCCESS. On error the
    // caller is still told before FAIL is set.
    val resultHandler = GoogleLoginResultHandler(
        onSuccess = {
            onSuccess()
            ActionController.loginState(ActionController.ActionCode.SUCCESS)
        },
        onError = {
            onFailure(it)
            ActionController.loginState(ActionController.ActionCode.FAIL)
        }
    )
    apiService.callAndObserve(
        resultHandler,
        GoogleLoginCall(
            apiService, hashMapOf(
                "platform" to "google",
                "source" to "SDK",
                "data" to hashMapOf(
                    "id_token" to idToken,
                    "google_user_id" to googleUserId
                )
            )
        )
    )
}
