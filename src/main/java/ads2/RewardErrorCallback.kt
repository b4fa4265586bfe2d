/*
 * Logs a debug line under the AdManager tag, then runs the wrapped error callback.
 */
package ads2

import android.util.Log

/**
 * 激励错误回调
 */
class RewardErrorCallback(
    private val onError: () -> Unit
) : () -> Unit {
    override fun invoke() {
        Log.d("AdManager", "onRewardError")
        onError()
    }
}
