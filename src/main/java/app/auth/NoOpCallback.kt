/*
 * A single shared callback whose invocation does nothing.
 */
package app.auth

/**
 * 无操作的回调
 */
object NoOpCallback : () -> Unit {
    override fun invoke() {
        // 空实现
    }
}
