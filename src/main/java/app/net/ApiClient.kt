/*
 * Posts a string body to the report endpoint through the lazily created service, and turns the
 * result of the inherited call wrapper into one of two callbacks.
 */
package app.net

import app.net2.ApiRequestHandler
import app.net2.ApiSuccessResponse
import app.net2.EmptyApiResponse
import okhttp3.RequestBody.Companion.toRequestBody

class ApiClient : ApiRequestHandler() {
    private val apiService by lazy {
        NetConfig.serviceLazy.value
    }

    suspend fun sendRequest(
        content: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val response = call {
            apiService.reportStat(content.toRequestBody())
        }
        // An empty response also counts as success; any other result type calls onFailure.
        when (response) {
            is ApiSuccessResponse -> onSuccess()
            is EmptyApiResponse -> onSuccess()
            else -> onFailure()
        }
    }
}
