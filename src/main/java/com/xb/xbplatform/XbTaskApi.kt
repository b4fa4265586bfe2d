/*
 * Claims a reading reward for a content item. Each call launches a coroutine that builds a
 * content_id and item_type request and sends it through one shared ServiceHolder. A handler then
 * reports the RewardBean, or a failure, to the optional callback.
 */
package com.xb.xbplatform

import com.xb.general.base.bean.RewardBean
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.net2.ApiResultWrapper
import api3.ReadingRewardRequest
import api3.ServiceHolder

object XbTaskApi {

    /**
     * Created on first use, then reused by every later call.
     */
    private val coreRepository: ServiceHolder by lazy {
        ServiceHolder()
    }

    /*领取阅读奖励*/
    fun getReadingReward(
        contentId: String,
        itemType: Int,
        action: ActionCallback?
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val repository = coreRepository
            // When action is null, results are dropped. When it exists, failures go to
            // FailNotifier.
            val resultHandler: ApiResultWrapper<RewardBean>.() -> Unit = {
                onSuccess {
                    action?.onSuccess(SuccessResponse(it))
                }
                onFailure {
                    action?.also { act ->
                        FailNotifier.notifyFail(action = act)
                    }
                }
            }
            val params = HashMap<String, Any>()
            params["content_id"] = contentId
            params["item_type"] = itemType
            val request = ReadingRewardRequest(repository, params)
            repository.request(resultHandler, request)
        }

    }

}
