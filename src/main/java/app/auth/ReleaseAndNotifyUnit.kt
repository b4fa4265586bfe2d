package app.auth

/**
 * 通知回调-Unit版本
 */
class ReleaseAndNotifyUnit(
    private val releaseCode: AuthManager,
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onComplete()
    }
}
