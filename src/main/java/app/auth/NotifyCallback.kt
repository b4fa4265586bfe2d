/*
 * Adapts a no-argument completion action into a one-argument callback that ignores its result.
 */
package app.auth

/**
 * 通知回调
 */
class NotifyCallback(
    private val owner: AuthManager,
    private val onComplete: () -> Unit
) : (Any) -> Unit {
    override fun invoke(result: Any) {
        onComplete()
    }
}
