/*
 * Wraps a completion action as a no-argument function that runs it once per invoke.
 */
package app.auth

/**
 * 通知回调-Unit版本
 */
class NotifyCallbackUnit(
    private val owner: AuthManager,
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onComplete()
    }
}
