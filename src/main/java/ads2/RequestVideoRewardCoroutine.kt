/*
 * Sends a video reward request through the shared AdManager client. The continuation built from
 * url and params is paired with a block that logs the outcome and forwards it.
 */
package ads2

import api.sendRequestContinuation
import com.torsaria.authentication.bean.VideoRewardBean

/**
 * 请求视频激励协程
 */
suspend fun requestVideoReward(
        url: String,
        requestParams: HashMap<String, Any>,
        onSuccess: (VideoRewardBean) -> Unit,
        onError: () -> Unit
    ) {
        val apiRepository = AdManager.client
        apiRepository.request(
            requestBlock = RequestVideoRewardBlock(onSuccess, onError),
            continuation = apiRepository.sendRequestContinuation(url, requestParams)
        )
    }
