package ads2

import android.util.Log
import com.torsaria.authentication.bean.VideoRewardBean

/**
 * 激励日志回调
 */
class RewardLogCallback(
    private val onSuccess: (VideoRewardBean) -> Unit
) : (VideoRewardBean) -> Unit {
    override fun invoke(v: VideoRewardBean) {
        Log.d("AdManager", "requestVideoReward=$v")
        onSuccess(v)
    }
}
