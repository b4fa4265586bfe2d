package network

class StatusCall(
    private val api: AuthApiService,
    private val body: HashMap<String, Any>
) {
    /**
     * Each invocation posts another report; repeated calls send duplicate data.
     */
    suspend operator fun invoke() = api.service.reportData(BaseParamsBuilder.toRequestBody(body))
}
