/*
 * Function object that sendOtpCode hands to callAndObserve; invoking it posts the stored map, held
 * by reference, to the OTP send endpoint.
 */
package network

import com.torsaria.support.net.ApiResponse

class SendOtpCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) : suspend () -> ApiResponse<Any> {
    // Build request body at invocation time
    override suspend fun invoke(): ApiResponse<Any> = api.service.sendOtp(BaseParamsBuilder.toRequestBody(body))
}
