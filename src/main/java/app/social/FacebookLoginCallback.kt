/*
 * Bridges the Facebook SDK login callback to a coroutine continuation: success resumes it with the
 * result's access token, while cancel and error both resume it with null.
 */
package app.social

import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FacebookLoginCallback(private val continuation: Continuation<AccessToken?>) :
    FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        // Resuming a continuation a second time throws; the catch prints the stack trace instead
        // of letting it reach the SDK.
        try {
            continuation.resume(result.accessToken)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCancel() {
        try {
            continuation.resume(null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onError(error: FacebookException) {
        try {
            // Error details are dropped, so the caller cannot tell an error from a cancel.
            continuation.resume(null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
