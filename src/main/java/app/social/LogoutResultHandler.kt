package app.social

import app.auth.DeviceState
import app.net2.ApiResultWrapper
import com.facebook.login.LoginManager
import com.torsaria.authentication.bean.UserBean
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class LogoutResultHandler(private val onComplete: () -> Unit, private val onFail: () -> Unit = {}) :
    Function1<ApiResultWrapper<UserBean>, Unit> {

    override fun invoke(result: ApiResultWrapper<UserBean>) {
        // The local session is cleared only when the server reports success; on failure the token
        // and user stay, and onFail is called.
        result.onSuccess {
            //token
            DeviceState.apply {
                loginToken2 = ""
                saveUser(null)
            }

            // Fires before the provider sign-outs, so it still runs if those throw.
            onComplete()

            try {
                //Facebook-SDk
                LoginManager.getInstance().logOut()

                //Firebase
                Firebase.auth.signOut()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        result.onFailure {
            onFail()
        }
    }

}
