/*
 * Adapts an ApiResultWrapper of VideoRewardBean to the caller's two callbacks, wrapping each in a
 * logging callback before registering it on the wrapper.
 */
package ads2

import app.net2.ApiResultWrapper
import com.torsaria.authentication.bean.VideoRewardBean

/**
 * 请求视频激励块
 */
class RequestVideoRewardBlock(
    private val onSuccess: (VideoRewardBean) -> Unit,
    private val onError: () -> Unit
) : (ApiResultWrapper<VideoRewardBean>) -> Unit {

    override fun invoke(wrapper: ApiResultWrapper<VideoRewardBean>) {
        // 成功回调
        wrapper.onSuccess(RewardLogCallback(onSuccess))
        
        // 错误回调
        wrapper.onFailure(RewardErrorCallback(onError))
    }
}
