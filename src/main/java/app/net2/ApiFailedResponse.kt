/*
 * Failed business response keeping the server's code and message.
 */
package app.net2

import com.torsaria.support.net.ApiResponse

// 失败类
data class ApiFailedResponse<T>(
    override val code: Int?,
    override val message: String?
) : ApiResponse<T>(code = code, message = message) {
    /**
     * Looks up the ErrorCode whose code equals this code; null when none matches.
     */
    override val httpError
        get() = ErrorCode.values().find { it.code == code }
}
