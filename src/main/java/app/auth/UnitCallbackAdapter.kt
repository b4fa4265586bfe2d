/*
 * Adapts a no-argument completion callback to a one-argument callback, discarding the value.
 */
package app.auth

class UnitCallbackAdapter(
    private val onComplete: () -> Unit
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        onComplete()
    }
}
