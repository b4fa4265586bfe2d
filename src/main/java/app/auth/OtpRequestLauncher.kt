package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * OTP请求启动器
 */
class OtpRequestLauncher(
    private val onSuccess: (String) -> Unit,
    private val onFailure: () -> Unit
) : (String, String) -> Unit {

    override fun invoke(token: String, gid: String) {
        CoroutineScope(Dispatchers.Default).launch {
            loginWithGoogleToken(token, gid, onSuccess, onFailure)
        }
    }
}
