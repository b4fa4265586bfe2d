/*
 * Wraps a thrown exception as a failed ApiResponse.
 */
package app.net2

import com.torsaria.support.net.ApiResponse

data class ApiErrorResponse<T>(
    val throwable: Throwable
) : ApiResponse<T>(throwable = throwable)
