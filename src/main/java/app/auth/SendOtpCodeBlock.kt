/*
 * Registers success and failure handlers on an ApiResultWrapper, giving the failure handler the
 * response code read before either handler runs.
 */
package app.auth

import app.net2.ApiResultWrapper

/**
 * 发送OTP码块
 */
class SendOtpCodeBlock(
    private val instance: AuthManager,
    private val onSuccess: () -> Unit,
    private val failureCallback: (Int) -> Unit
) : (ApiResultWrapper<Any>) -> Unit {
    override fun invoke(wrapper: ApiResultWrapper<Any>) {
        // A null response code becomes 0.
        val code = wrapper.apiResponse.code ?: 0
        wrapper.onSuccess(OtpSendSuccessHandler(instance, onSuccess))
        wrapper.onFailure(OtpSendFailureHandler(failureCallback, code, instance))
    }
}
