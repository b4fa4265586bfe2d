package network

class OtpRequestBodyCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) {
    /**
     * Also posts to login; the body is rebuilt from the map each call.
     */
    suspend operator fun invoke() = api.service.login(BaseParamsBuilder.toRequestBody(body))
}
