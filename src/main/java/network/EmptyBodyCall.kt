package network

class EmptyBodyCall(
    private val api: AuthApiService
) {
    /**
     * Sends logout with a body built from no caller-supplied fields.
     */
    suspend operator fun invoke() = api.service.logout(BaseParamsBuilder.toRequestBody())
}
