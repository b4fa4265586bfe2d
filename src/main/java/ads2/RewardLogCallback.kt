/*
 * Logs the received VideoRewardBean at debug level under the AdManager tag, then passes the same
 * object to the wrapped success callback.
 */
package ads2

import android.util.Log
import com.torsaria.authentication.bean.VideoRewardBean

/**
 * 激励日志回调
 */
class RewardLogCallback(
    private val onSuccess: (VideoRewardBean) -> Unit
) : (VideoRewardBean) -> Unit {
    override fun invoke(reward: VideoRewardBean) {
        Log.d("AdManager", "requestVideoReward=$reward")
        onSuccess(reward)
    }
}
