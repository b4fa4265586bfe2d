/*
 * Wraps a callback as a named Function0 that calls it once per invoke.
 */
package app.callbacks

class LoginRewardOnFailure(val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback.invoke()
    }
}
