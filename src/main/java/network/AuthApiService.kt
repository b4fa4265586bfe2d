/*
 * Exposes the account endpoints as suspend functions. Each one builds a parameter map, converts it
 * with BaseParamsBuilder.toRequestBody and runs the service call through the inherited call or
 * callAndObserve helpers. The service is resolved lazily on first use. How results reach the
 * caller differs by method: split success and error callbacks, an ApiResultWrapper the method
 * builds itself, or whatever callAndObserve delivers.
 */
package network

import app.net2.ApiRequestHandler
import app.net2.ApiResultWrapper
import app.net2.ApiSuccessResponse
import app.net2.ErrorCode
import com.torsaria.authentication.bean.AfBean
import com.torsaria.authentication.bean.UserBean

class AuthApiService : ApiRequestHandler() {

    /**
     * Resolved once through ServiceFactory on first access, then cached for every later read.
     */
    val service: AccountApi by lazy(ServiceFactory)

    object ServiceFactory : () -> AccountApi {
        override fun invoke(): AccountApi = NetworkModule.apiLazy
    }

    /**
     * Fetches user info using a source string in the request
     */
    suspend fun fetchWithSource(
        source: String,
        onSuccess: (UserBean) -> Unit,
        onError: (ErrorCode?) -> Unit
    ) {
        val params = hashMapOf<String, Any>("source" to source)
        val r = call { service.getUserInfo(BaseParamsBuilder.toRequestBody(params)) }
        // Only a success response reaches onSuccess, and null data there makes the !! throw; any
        // other result goes to onError, possibly with a null httpError.
        when (r) {
            is ApiSuccessResponse<*> -> onSuccess(r.data!!)
            else -> onError(r.httpError)
        }
    }

    /**
     * Reports AppsFlyer data
     */
    suspend fun reportAppsFlyer(data: HashMap<String, Any?>, callback: (ApiResultWrapper<AfBean>) -> Unit) {
        val body = hashMapOf<String, Any>("data" to data, "source" to "appsflyer")
        val r = call { service.reportDeeplink(BaseParamsBuilder.toRequestBody(body)) }
        // The callback runs once per call with the wrapped result, whether the call succeeded or
        // failed.
        callback(ApiResultWrapper(r))
    }

    /**
     * Binds an account with OTP and optional unbind_otp_code
     */
    suspend fun bindPhoneWithOtp(
        phone: String,
        otpCode: Int,
        unbindOtpCode: Int?,
        callback: (ApiResultWrapper<UserBean>) -> Unit
    ) {
        val platform = "mobile_phone"
        val params = hashMapOf<String, Any>("platform" to platform)
        val data = hashMapOf<String, Any>("mobile_phone" to phone, "otp_code" to otpCode)
        // The key is left out rather than sent as null: with unbindOtpCode 1234 the data map holds
        // three entries, and with null it holds two.
        if (unbindOtpCode != null) data["unbind_otp_code"] = unbindOtpCode
        params["data"] = data
        callAndObserve(callback) { service.bindAccount(BaseParamsBuilder.toRequestBody(params)) }
    }

    /**
     * Logs in with phone number and OTP
     */
    suspend fun loginWithOtp(
        phone: String,
        otpCode: Int,
        callback: (ApiResultWrapper<UserBean>) -> Unit
    ) {
        val platform = "mobile_phone"
        val params = hashMapOf<String, Any>("platform" to platform)
        val data = hashMapOf<String, Any>("mobile_phone" to phone, "otp_code" to otpCode)
        params["data"] = data
        callAndObserve(callback) { service.login(BaseParamsBuilder.toRequestBody(params)) }
    }

    /**
     * Sends an OTP code to the phone in params (with source and provider)
     */
    suspend fun sendOtpCode(callback: (ApiResultWrapper<Any>) -> Unit, params: HashMap<String, Any>) {
        callAndObserve(callback, SendOtpCall(this, params))
    }

    /**
     * Verifies the OTP for a phone number
     */
    suspend fun verifyOtp(
        phone: String,
        otpCode: Int,
        callback: (ApiResultWrapper<Any>) -> Unit
    ) {
        val platform = "mobile_phone"
        // Unlike login and bind, the phone and code sit at the top level next to platform, not
        // inside a nested data map.
        val params = hashMapOf<String, Any>("platform" to platform, "mobile_phone" to phone, "otp_code" to otpCode)
        callAndObserve(callback) { service.verifyOtp(BaseParamsBuilder.toRequestBody(params)) }
    }
}
