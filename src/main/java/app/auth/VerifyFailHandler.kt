/*
 * Reports a verification failure by passing the fixed text "verify fail" to the callback.
 */
package app.auth

class VerifyFailHandler(
    private val onFailure: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onFailure("verify fail")
    }
}
