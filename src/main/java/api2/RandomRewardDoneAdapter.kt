/*
 * Wraps a no-argument lambda as a Function0, forwarding each invoke to onDone.
 */
package api2

internal class RandomRewardDoneAdapter(
    val onDone: () -> Unit
): Function0<Unit> {
    override fun invoke() {
        onDone()
    }
}
