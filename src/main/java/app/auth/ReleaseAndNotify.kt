package app.auth

/**
 * 通知回调
 */
class ReleaseAndNotify(
    private val releaseCode: AuthManager,
    private val onComplete: () -> Unit
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        onComplete()
    }
}
