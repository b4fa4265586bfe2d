/*
 * Combines a failure callback and a fixed code into a no-argument action that reports that code
 * each time it runs.
 */
package app.auth

/**
 * OTP发送失败处理
 */
class OtpSendFailureHandler(
    private val failureCallback: (Int) -> Unit,
    private val code: Int,
    private val instance: AuthManager
) : () -> Unit {
    override fun invoke() {
        failureCallback(code)
    }
}
