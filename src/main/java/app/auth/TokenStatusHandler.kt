/*
 * Turns a user-info error status into a message for the error callback. For
 * ERRCODE_AUTHORIZE_FAILED it also clears the stored token and login flag and signs out of
 * Facebook and Firebase. Any other status yields "getUserInfo fail".
 */
package app.auth

import android.util.Log
import app.net2.ErrorCode
import com.facebook.login.LoginManager
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class TokenStatusHandler(
    private val owner: AuthManager,
    private val onError: (String) -> Unit
) : (ErrorCode?) -> Unit {

    override fun invoke(status: ErrorCode?) {
        val message = when (status) {
            ErrorCode.ERRCODE_AUTHORIZE_FAILED -> {
                DeviceState.setLoginToken("")
                DeviceState.setLoggedIn(false)
                // A sign-out exception is only logged, so the expiry message is still produced.
                try {
                    LoginManager.getInstance().logOut()
                    Firebase.auth.signOut()
                } catch (ex: Exception) {
                    Log.w("AuthSdk", "user logout as userinfo", ex)
                }
                "user accessToken expired"
            }

            else -> "getUserInfo fail"
        }
        // A null status still goes through the when, even clearing nothing, but no callback is
        // made.
        if (status != null) {
            onError(message)
        }
    }
}
