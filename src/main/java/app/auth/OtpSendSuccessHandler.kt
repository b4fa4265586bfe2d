/*
 * Ignores both the result value and the stored AuthManager, and simply runs the success callback.
 */
package app.auth

/**
 * OTP发送成功处理
 */
class OtpSendSuccessHandler(
    private val instance: AuthManager,
    private val onSuccess: () -> Unit
) : (Any) -> Unit {
    override fun invoke(result: Any) {
        onSuccess()
    }
}
