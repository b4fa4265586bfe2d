/*
 * Saves the user bean from a user-info reply and hands it to the success callback. If the server
 * says the user is not logged in, it first clears the token and login flag and signs out of
 * Facebook and Firebase.
 */
package app.auth

import android.util.Log
import com.facebook.login.LoginManager
import com.torsaria.authentication.bean.UserBean
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class UserInfoHandler(
    private val owner: AuthManager,
    private val onSuccess: (UserBean) -> Unit
) : (UserBean) -> Unit {

    override fun invoke(bean: UserBean) {
        if (!bean.logined) {
            DeviceState.setLoginToken("")
            DeviceState.setLoggedIn(false)
            // A sign-out exception is only logged, so the bean is still saved and delivered.
            try {
                LoginManager.getInstance().logOut()
                Firebase.auth.signOut()
            } catch (ex: Exception) {
                Log.w("AuthSdk", "user logout as userinfo", ex)
            }
        }
        // The bean is saved and passed on whether or not the user is logged in.
        DeviceState.saveUser(bean)
        onSuccess(bean)
    }
}
