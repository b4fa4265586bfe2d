/*
 * Lets callers attach success and failure handlers to one ApiResponse, each run synchronously.
 */
package app.net2

import com.torsaria.support.net.ApiResponse

class ApiResultWrapper<T>(
    val apiResponse: ApiResponse<T>
) {

    /**
     * Handling api success result.
     */
    fun onSuccess(function: (T) -> Unit) {
        apiResponse.run {
            // success
            if (this is ApiSuccessResponse) {
                // Throws if the success payload is null.
                function(this.data!!)
            }
        }
    }

    /**
     * Handling api failure result.
     */
    fun onFailure(function: () -> Unit) {
        // Empty responses count as neither success nor failure, so neither handler runs.
        if (apiResponse !is ApiSuccessResponse && apiResponse !is EmptyApiResponse) {
            function()
        }
    }
}
