/*
 * Turns the SDK's nullable-map callback into a coroutine result, so a caller can suspend until the
 * SDK reports.
 */
package analytics

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AfInitCallback(
    private val continuation: Continuation<Map<String, Any?>>
) : (Map<String, Any?>?) -> Unit {

    override operator fun invoke(afData: Map<String, Any?>?) {
        if (afData != null) {
            continuation.resume(afData)
        } else {
            // A null map fails the suspended call. initAppsFlyerSdk catches and logs this
            // exception.
            continuation.resumeWithException(Exception("init_af_error"))
        }
    }
}
