package network

/**
 * invoke posts to sendOtp; the map is read at each invocation.
 */
class LoginCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) {
    // Build request body at invocation time
    suspend operator fun invoke() = api.service.sendOtp(BaseParamsBuilder.toRequestBody(body))
}
