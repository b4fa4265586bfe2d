package app.auth

/**
 * OTP码回调
 */
class OtpCodeCallback(
    private val failureCallback: (Int) -> Unit,
    private val code: Int,
    private val instance: AuthManager
) : () -> Unit {
    override fun invoke() {
        failureCallback(code)
    }
}
