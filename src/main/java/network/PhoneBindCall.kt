package network

class PhoneBindCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) {
    /**
     * Posts to register; changes to the held map show in later calls.
     */
    suspend operator fun invoke() = api.service.register(BaseParamsBuilder.toRequestBody(body))
}
