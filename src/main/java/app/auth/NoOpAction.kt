package app.auth

/**
 * 无操作
 */
internal object NoOpAction : () -> Unit {
        override fun invoke() {
            // No operation
        }
    }
