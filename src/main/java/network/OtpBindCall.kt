package network

class OtpBindCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) {
    /**
     * Posts to login; the body map is serialized anew on every call.
     */
    suspend operator fun invoke() = api.service.login(BaseParamsBuilder.toRequestBody(body))
}
