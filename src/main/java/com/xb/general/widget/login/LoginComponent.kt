/*
 * Drives a login screen that sends the user's chosen method to Facebook, Google or mobile-phone
 * sign-in, and closes once the device is logged in. The Compose state loginLoading is shared by
 * every path: Facebook and Google attempts set it true, and their success or failure callbacks set
 * it false while updating DeviceState. Google callbacks are registered in init and unregistered in
 * destroy, both only when newIntent carried a client id. Facebook results arrive through
 * onActivityResult and are handed to callbackManager.
 */
package com.xb.general.widget.login

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.auth.AuthManager
import app.auth.DeviceState
import com.facebook.CallbackManager
import com.torsaria.authentication.web.ActionController
import com.xb.general.widget.base.BaseComponent
import com.xb.general.widget.login.mobile.MobileComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginComponent : BaseComponent()
{
    companion object{
        private const val KEY_GCID = "KEY_GCID"
        const val TAG = "LoginComponent"

        fun newIntent(context: Context, googleClientId: String? = null)=Intent(context, LoginComponent::class.java)
            .putExtra(KEY_GCID, googleClientId)
    }

    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Null when newIntent got no client id; then Google sign-in is never registered, launched or
     * unregistered.
     */
    private val googleClientId by lazy { intent.getStringExtra( KEY_GCID) }

    var loginLoading by mutableStateOf(false)

    private fun registerGoogleSignIn()
    {
        googleClientId?.run {
            AuthManager.getInstance().registerGoogleSignIn(
                this@LoginComponent,
                { DeviceState.setLoggedIn(false)
                    loginLoading = false
                },
                {DeviceState.setLoggedIn(true)
                     loginLoading = false}
            )
        }
    }

    override fun destroy() {
        googleClientId?.run {
            AuthManager.getInstance().googleSignInLauncher?.unregister()
            AuthManager.getInstance().googleSignInLauncher = null
        }
    }

    private fun doLogin(type: LoginType)
    {
        when(type)
        {
            LoginType.Facebook->{
                CoroutineScope(Dispatchers.Default).launch{
                    // Set before the Facebook call so the screen shows progress until either
                    // callback clears it.
                    loginLoading = true
                    AuthManager.getInstance().loginWithFacebook(
                        this@LoginComponent,
                        callbackManager,
                        {DeviceState.setLoggedIn(false)
                            loginLoading = false
                        },
                        {DeviceState.loadUser()
                            DeviceState.setLoggedIn(true)
                            loginLoading = false} )
                }

            }
            LoginType.Google->{
                googleClientId?.run {
                    try {
                        loginLoading = true
                        AuthManager.getInstance().signInWithGoogle(this@LoginComponent,this)
                    }catch (ex: Exception){
                        loginLoading = false
                        ActionController.loginState(ActionController.ActionCode.FAIL)
                    }
                }
            }
            LoginType.Mobile->{
                startActivity(MobileComponent.newIntent(this))
            }
        }
    }


    @Composable
    override fun Content() {
        // When the state is already logged in, composition closes the component instead of drawing
        // the login screen.
        if(DeviceState.isLoggedIn())
            finish()
        else
            LoginScreen(loginLoading,{ActionController.loginState(ActionController.ActionCode.FAIL)
                finish()},{doLogin(it)})

    }

    override fun init() {
        if(DeviceState.isLoggedIn())
            finish()
        else
            registerGoogleSignIn()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding the Facebook login callbacks would not receive the sign-in
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
