/*
 * Turns Google token login into a (token, gid) function that starts loginWithGoogleToken in a new
 * coroutine.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 谷歌令牌登录启动器
 */
class GoogleTokenLoginLauncher(
    private val onFailure: (String) -> Unit,
    private val onSuccess: () -> Unit
) : (String, String) -> Unit {

    override fun invoke(token: String, gid: String) {
        // Each call uses a fresh scope on Dispatchers.Default, so invoke returns at once while the
        // login runs in the background.
        CoroutineScope(Dispatchers.Default).launch {
            loginWithGoogleToken(token, gid, onFailure, onSuccess)
        }
    }
}
