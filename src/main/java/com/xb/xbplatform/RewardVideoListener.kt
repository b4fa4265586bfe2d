/*
 * Reports rewarded-ad events to the optional ActionCallback as XbRewardCode responses, and turns
 * the stored RewardRequestData into a reward request when the ad closes. Show, Complete and Close
 * are reported as successes, and a show error goes to FailNotifier. The Ref is read only in
 * onAdClosed, so it must be filled before the ad closes, for example by RewardRequestBuilder. If
 * the Ref is empty, only Close is reported.
 */
package com.xb.xbplatform

import ads.RewardAdListener
import ads2.requestVideoReward
import app.ads.GsonHolder
import android.util.Base64
import android.util.Log
import android.webkit.URLUtil
import com.torsaria.adfly.bean.RewardRequestData
import com.torsaria.authentication.bean.VideoRewardBean
import com.torsaria.authentication.web.ActionController
import com.google.gson.JsonObject
import com.xb.xbplatform.reward.XbRewardCode
import com.xb.xbplatform.reward.XbRewardResponse
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RewardVideoListener(
    private val action: ActionCallback?,
    private val data: Ref.ObjectRef<RewardRequestData?>,
) : RewardAdListener {

    // 点击事件
    override fun onAdClicked() {

    }

    // 观看完整视频
    override fun onAdComplete() {
        action?.onSuccess(SuccessResponse(XbRewardResponse(XbRewardCode.Complete)))
    }

    // 广告展示
    override fun onAdShowed() {
        action?.onSuccess(SuccessResponse(XbRewardResponse(XbRewardCode.Show)))
    }

    override fun onAdShowedError() {
        action?.also { FailNotifier.notifyFail(action = it) }
    }

    // 广告关闭
    override fun onAdClosed() {
        action?.onSuccess(SuccessResponse(XbRewardResponse(XbRewardCode.Close)))
        // Close is sent before anything else, so the caller sees it first even when no reward
        // request follows.
        data.element?.also { requestData ->
            val params = HashMap<String, Any>()
            params["from"] = requestData.from
            params["source"] = requestData.source
            params["placement_name"] = requestData.placement
            var callbackInfo: String? = null
            requestData.callbackInfo?.also { encodedInfo ->
                try {
                    // The text is decoded with NO_WRAP. The resulting bytes are read as text in
                    // the platform default charset.
                    val decoded = Base64.decode(encodedInfo, Base64.NO_WRAP)
                    callbackInfo = String(decoded)
                } catch (e: Exception) {
                    // invalid Base64 leaves callbackInfo null
                }
            }
            try {
                // Malformed JSON throws here and is only logged. The request still goes out, but
                // params has no callback_info.
                val jsonObject = GsonHolder.getGson().fromJson(callbackInfo, JsonObject::class.java)
                params["callback_info"] = jsonObject
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val callbackUrl = requestData.callbackUrl
            // Both outcome handlers are passed to requestVideoReward. The fail handler sends the
            // raw requestData to ActionController. The success handler sends the bean serialised
            // to JSON. Each one also reports its result to the caller.
            val onRewardFail: () -> Unit = {
                ActionController.notifyActionState(ActionController.ActionName.REWARD_SHOW, ActionController.ActionCode.FAIL, requestData)
                action?.onSuccess(SuccessResponse(XbRewardResponse(XbRewardCode.RewardFail)))
            }
            val onRewardSuccess: (VideoRewardBean) -> Unit = { rewardBean ->
                val strBean = GsonHolder.getGson().toJson(rewardBean)
                ActionController.notifyActionState(ActionController.ActionName.REWARD_SHOW, ActionController.ActionCode.SUCCESS, strBean)
                action?.onSuccess(SuccessResponse(XbRewardResponse(XbRewardCode.RewardSuccess, rewardBean)))
            }
            Log.d("AdManager", "requestAdReward")
            // only http(s) callback urls are requested
            if (URLUtil.isNetworkUrl(callbackUrl)) {
                // The request runs on a new scope on the Default dispatcher, on a background
                // thread and detached from this listener. Any RewardSuccess or RewardFail report
                // therefore arrives after Close.
                CoroutineScope(Dispatchers.Default).launch { requestVideoReward(callbackUrl, params, onRewardSuccess, onRewardFail) }
            }
        }
    }
}
