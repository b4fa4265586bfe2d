/*
 * Handles the app's sign-in work: it registers the device with the server, reports its push token,
 * binds and logs in a phone number with one-time codes, and gets Facebook and Google credentials
 * for a server login. One shared companion instance holds the context, the lazily built API client
 * and the Google activity-result launcher, while account state is read again from DeviceState on
 * every access. Most server methods build a result lambda that attaches success and failure
 * handlers, then pass it with a call object to apiClient. Callers must set mContext before
 * register and run registerGoogleSignIn in onCreate before signInWithGoogle.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ads.AdIdFetcher
import app.net2.ApiResultWrapper
import app.social.FacebookLoginCallback
import app.social.GraphJsonCallback
import app.social.LogoutResultHandler
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.torsaria.authentication.bean.RegisterBean
import com.torsaria.authentication.bean.UserBean
import com.torsaria.authentication.web.ActionController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import network.AuthApiService
import network.LogoutCall
import network.HostConfig
import network.RegisterCall
import network.ReportDataCall
import org.json.JSONObject

/**
 * Holds only the context, the client, the status flow and the Google launcher; account data lives
 * in DeviceState.
 */
class AuthManager {
    /**
     * register reads it twice. The inner catch turns an unset value in the ANDROID_ID read into an
     * empty androidId, and the second read in fetchAdvertisingId fails as the existing comment
     * there describes.
     */
    lateinit var mContext: Context


    /**
     * Built on first use, so a manager that never makes a server call never creates a client.
     */
    val apiClient: AuthApiService by lazy {
        AuthApiService()
    }
    /**
     * AppsFlyer's af_status as initAppsFlyerSdk emits it; replays the latest to each new collector.
     */
    val afStatusFlow = MutableSharedFlow<String>(replay = 1)
    /**
     * Stays null until registerGoogleSignIn assigns the launcher the activity returned.
     */
    var googleSignInLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * The stored user, reloaded from DeviceState on each read.
     */
    val user: UserBean
        get() = DeviceState.loadUser()
    /**
     * Gives an empty string when there is no stored account or it has no phone number.
     */
    val mobilePhone: String
        get() {
            return DeviceState.loadUser().account?.mobilePhone ?: ""
        }
    /**
     * The flag is stored as a number and only 1 counts. A missing account or a value of 0 gives
     * false.
     */
    val isFacebookLogined: Boolean
        get() {
            return DeviceState.loadUser().account?.facebookLogined == 1

        }
    val isGoogleLogined: Boolean
        get() {
            return DeviceState.loadUser().account?.googleLogined == 1
        }
    val isLineLogined: Boolean
        get() {
            return DeviceState.loadUser().account?.lineLogined == 1
        }

    /**
     * Suspends until the fetcher calls one of its two lambdas. The fetch runs in a new
     * Default-dispatcher scope, not as a child of the caller.
     */
    private suspend fun fetchAdvertisingId(): String? {
        return suspendCoroutine { continuation ->
            val context = mContext
            CoroutineScope(Dispatchers.Default).launch {
                // The first lambda is the failure path. Resuming with null makes setGoogleId use
                // the installation id.
                AdIdFetcher(context, { continuation.resume(null) }, { id ->
                    continuation.resume(id)
                }).fetch()
            }
        }
    }

    /**
     * Runs in order: apply the config map, store the Android id and advertising id, then send the
     * register request. The device ids are stored before the request is made.
     */
    suspend fun register(configMap: HashMap<String, String>?, callback: (ApiResultWrapper<RegisterBean>) -> Unit) {
        var overseasArea:String? = null
        try {
            // Sent below as debug_country only when the map holds a "country" key.
            overseasArea = configMap?.get("country")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            val host: String? = configMap?.get("host")
            if (host != null) {
                // Set before RegisterCall is built, and only when the map supplies a host.
                HostConfig.netHost = host
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            var androidId: String? = null
            try {
                androidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // A failed read stores an empty string, never null.
            DeviceState.androidId = androidId ?: ""

            // Reading mContext before it is set throws here. The outer catch then calls
            // setGoogleId(null), so the advertising id falls back to the installation id.
            setGoogleId(fetchAdvertisingId())
        } catch (ex: Exception) {
            setGoogleId(null)
            ex.printStackTrace()
        }

        // RegisterResultHandler is attached before the caller's callback runs, and the callback
        // receives every result, success or failure.
        val wrapperCallback: (ApiResultWrapper<RegisterBean>) -> Unit = { result ->
            result.onSuccess(RegisterResultHandler(this@AuthManager))
            callback(result)
        }
        // Carries the FCM token XbSdk.setFcmToken stored, empty until the game has given one.
        val pMap = HashMap<String, Any>()
        pMap["fcm_token"] = DeviceState.fcmToken2
        if (overseasArea != null) {
            pMap["debug_country"] = overseasArea
        }
        // A blank manual language leaves the key out of the request entirely.
        if (DeviceState.manualLanguage.isNotBlank()) {
            pMap["manual_language"] = DeviceState.manualLanguage
        }
        apiClient.callAndObserve(
            wrapperCallback,
            RegisterCall(apiClient, pMap)
        )

    }

    suspend fun reportDeviceInfo(onSuccess: () -> Unit, onFail: () -> Unit) {
        // Returns without calling onSuccess or onFail when either value is blank. It does the same
        // below when the SDK is not initialised.
        if (DeviceState.fcmToken2.isBlank() || DeviceState.uid2.isBlank()) {
            return
        }
        if (DeviceState.sdkInitialized) {

            val apiCallback: (ApiResultWrapper<Any>) -> Unit = { result ->
                result.onSuccess(NotifyCallback(this@AuthManager, onSuccess))
                result.onFailure(NotifyCallbackUnit(this@AuthManager, onFail))
            }

            // Builds the body {"data":{"device_info":{"fcm_token":<token>}}}.
            val map = HashMap<String, Any>()
            val deviceMap = HashMap<String, Any>()
            val infoMap = HashMap<String, Any>()
            infoMap["fcm_token"] = DeviceState.fcmToken2
            deviceMap["device_info"] = infoMap
            map["data"] = deviceMap
            apiClient.callAndObserve(
                apiCallback,
                ReportDataCall(apiClient, map)
            )
        }
    }

    /**
     * googleId2 (the advertising id, sent as advertiser_id) is never null: a null id stores
     * DeviceState.installationId instead.
     */
    fun setGoogleId(adId: String?) {
        DeviceState.googleId2 = adId ?: DeviceState.installationId
    }

    /**
     * Logs out at the server. Only a success clears the stored token and user and calls onSuccess.
     */
    suspend fun logout(onSuccess: () -> Unit, onFail: () -> Unit = {}) {
        apiClient.callAndObserve(LogoutResultHandler(onSuccess, onFail), LogoutCall(apiClient))
    }

    suspend fun bindPhone(phone: String, countryId: String, authCode: String?, onFail: (String?) -> Unit, onSuccess: () -> Unit) {
        try {
            // toInt turns "86" into 86, but "abc" throws. The catch then reports FAIL to
            // ActionController and calls onFail("data input error"). A null authCode is passed on
            // as null.
            val inputCid = countryId.toInt()
            val inputAuth = authCode?.toInt()

            val resultWrapperAdapter: (ApiResultWrapper<UserBean>) -> Unit = { result ->
                result.onSuccess(BindPhoneCallback(this@AuthManager, onSuccess))
                result.onFailure(BindFailHandler(onFail))
            }

            apiClient.bindPhoneWithOtp(phone, inputCid, inputAuth, resultWrapperAdapter)

        } catch (ex: Exception) {
            ActionController.bindPhoneState(ActionController.ActionCode.FAIL)
            onFail("data input error")
        }
    }

    /**
     * Uses the same countryId parsing as bindPhone, but a parse failure only calls onFail and
     * reports no ActionController state.
     */
    suspend fun loginWithMobile(phone: String, countryId: String, onFail: (String?) -> Unit, onSuccess: () -> Unit) {
        try {
            val inputCid = countryId.toInt()
            val resultWrapperAdapter: (ApiResultWrapper<UserBean>) -> Unit = { result ->
                result.onSuccess(LoginSuccessHandler(onSuccess))
                result.onFailure(LoginFailHandler(onFail))
            }

            apiClient.loginWithOtp(phone, inputCid, resultWrapperAdapter)

        } catch (ex: Exception) {
            onFail("data input error")
        }
    }

    suspend fun verifyOtp(phone: String, otpCode: String, onFail: (String?) -> Unit, onSuccess: () -> Unit) {
        try {
            // "123456" becomes 123456, while a code holding a letter, such as "12a4", throws and
            // ends in onFail("data input error").
            val code = otpCode.toInt()

            val resultWrapperAdapter: (ApiResultWrapper<Any>) -> Unit = { result ->
                result.onSuccess { onSuccess() }
                result.onFailure(VerifyFailHandler(onFail))
            }
            apiClient.verifyOtp(phone, code, resultWrapperAdapter)
        } catch (ex: Exception) {
            onFail("data input error")
        }
    }

    /**
     * The 20-second limit covers getting the Facebook token and profile. The server login is
     * launched in its own scope and is not waited for.
     */
    suspend fun loginWithFacebook(activity: Activity, callbackManager: CallbackManager, onFail: (String?) -> Unit, onSuccess: () -> Unit) {
        try {
            // 设置等待超时为20秒
            val result = withTimeoutOrNull(20000L) {
                // The job lives in its own scope, so a timeout only stops the join. The job itself
                // keeps running.
                val job = CoroutineScope(Dispatchers.Default).launch {

                    AuthManager.facebookLogin(this@AuthManager, activity, callbackManager, { onFail(null) }, { token, profileInfoMap ->
                        CoroutineScope(Dispatchers.Default).launch {
                            loginWithFacebookToken(token, profileInfoMap, onFail, onSuccess)
                        }

                    })
                }
                job.join()
                ""

            }
            // Null only on timeout; a finished join yields the empty string. On timeout the
            // Facebook callback is unregistered before onFail(null).
            if (result == null) {
                LoginManager.getInstance().unregisterCallback(callbackManager)
                onFail(null)
            }

        } catch (ex: Exception) {
            // Any exception reports FAIL to ActionController and passes its message to onFail.
            ActionController.loginState(ActionController.ActionCode.FAIL)
            ex.printStackTrace()
            onFail(ex.message)

        }

    }

    /**
     * 必需在ComponentActivity里的onCreate方法中先调用此函数，并得到 ActivityResultLauncher 实例对象，
     * 才能使用 googleSignIn 登入
     */
    fun registerGoogleSignIn(activity: ComponentActivity, onFail: (String?) -> Unit, onSuccess: () -> Unit) {
        googleSignInLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The Google account is then logged in at the server; onFail and onSuccess get its result.
            AuthManager.onGoogleSignInResult(this, onFail, GoogleTokenLoginLauncher(onFail, onSuccess), result)
        }
    }

    @Throws(Exception::class)
    fun signInWithGoogle(activity: Activity, clientId: String) {
        // Asks for an ID token for clientId and for the email. onGoogleSignInResult needs that
        // token to be non-empty.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId).requestEmail().build()
        val client = GoogleSignIn.getClient(activity, gso)
        googleSignInLauncher?.launch(client.signInIntent)
        if (googleSignInLauncher == null) {
            throw Exception("You must call registerGoogleSignIn first in onCreate!")
        }
    }

    companion object {
        /**
         * Created once when the class is initialised, so every caller shares a single instance.
         */
        @JvmField
        val instance: AuthManager = AuthManager()

        /**
         * Returns the same object as the instance field, for callers that use a getter.
         */
        fun getInstance(): AuthManager {
            return instance
        }

        /**
         * Two suspensions in a row: first the Facebook access token, then the profile from a Graph
         * "me" request. Each bridges a callback through suspendCoroutine, and a null at either
         * step calls onFail(null) and stops.
         */
        suspend fun facebookLogin(authManager: AuthManager, activity: Activity, callbackManager: CallbackManager, onFail: (String?) -> Unit, onSuccess: (String, Map<String, Any?>) -> Unit) {
            val accessToken = suspendCoroutine<AccessToken?> {
                // The callback is registered before the login starts, so the result coming back
                // through callbackManager reaches FacebookLoginCallback.
                LoginManager.getInstance().registerCallback(callbackManager, FacebookLoginCallback(it))
                LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
            }
            if (accessToken == null) {
                onFail(null)
                return
            }
            val jsonData = suspendCoroutine<JSONObject?> {
                val request = GraphRequest.newMeRequest(accessToken, GraphJsonCallback(it))
                val parameter = Bundle()
                // The profile fields to fetch, including a large picture.
                parameter.putString("fields", "id,name,link,email,gender,birthday,picture.type(large)")
                request.setParameters(parameter)
                request.executeAsync()
            }
            if (jsonData == null) {
                onFail(null)
                return
            }
            // Gson reads JSON numbers into a Map<String, Any> as Double, so a numeric field 5
            // arrives as 5.0. Nested objects such as picture become nested maps.
            val map: Map<String, Any> = Gson().fromJson(jsonData.toString(), object : TypeToken<Map<String, Any>>() {}.type)

            // Passes the raw token string first and the profile map second. In loginWithFacebook
            // this starts loginWithFacebookToken.
            onSuccess(accessToken.token, map)

        }

        fun onGoogleSignInResult(authManager: AuthManager, onFail: (String?) -> Unit, onSuccess: (String, String) -> Unit, result: ActivityResult) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {

                // A failed sign-in makes getResult throw ApiException, which the catch below turns
                // into onFail with its message.
                val account = task.getResult(ApiException::class.java)!!
                Log.d("AuthSdk", "firebaseAuthWithGoogle:id: " + account.id)

                // Both values must be present. If either the account id or the ID token is null or
                // empty, the result is onFail("Google sign fetch account error").
                if (!account.id.isNullOrEmpty() && !account.idToken.isNullOrEmpty()) {
                    // The ID token goes first and the account id second. The empty-string
                    // fallbacks are never used, because the check above has already ruled out
                    // null.
                    onSuccess(account.idToken ?: "", account.id ?: "")
                    return
                }
                onFail("Google sign fetch account error")

            } catch (e: ApiException) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w("AuthSdk", "Google sign in failed", e)
                onFail(e.message)

            }


        }
    }
}
