/*
 * Holds the reward, interstitial and MREC wrappers, plus one rewardListener that both event
 * listeners report to. The notify functions pass each event on to that listener when one is set.
 * showRewardAd installs the caller's listener, then either shows the reward ad or starts a load
 * and reports a show error. The retry counters live here so the event listeners can back off and
 * reset them across calls.
 */
package ads

import android.util.Log
import com.torsaria.adfly.bean.RewardRequestData

/**
 *@Describe 奖励广告处理
 */
class RewardVideoCenter {

    var rewardAd: BaseAdWrapper? = null          // 奖励视频广告
    var interstitialAd: BaseAdWrapper? = null // 插屏广告
    var mrecAd: BaseAdWrapper? = null // Mrec广告位广告

    var interstitialRetryCount = 0.0
    var rewardRetryCount = 0.0

    // 奖励广告回调
    var rewardListener: RewardAdListener? = null

    companion object {
        val getInstance by lazy { RewardVideoCenter() }

        fun notifyAdComplete(manager: RewardVideoCenter) {
            manager.rewardListener?.onAdComplete()
        }

        fun notifyAdShowed(manager: RewardVideoCenter) {
            manager.rewardListener?.onAdShowed()
        }

        fun notifyAdShowError(manager: RewardVideoCenter) {
            manager.rewardListener?.onAdShowedError()
        }

        fun notifyAdClicked(manager: RewardVideoCenter) {
            manager.rewardListener?.onAdClicked()
        }

        fun notifyAdClosed(manager: RewardVideoCenter, position: String, unitId: String) {
            Log.d("RewardVideoCenter", "rewardAdClose|adUnitId:$unitId" + "  adPosition=" + position)
            manager.rewardListener?.onAdClosed()
        }

        fun isAdReady(
            manager: RewardVideoCenter,
            adPosition: String,
            adType: Int
        ): Boolean {
            // The result comes only from the reward wrapper and is false when none is set.
            return manager.rewardAd?.isAdReady() ?: false

        }
    }

    fun isAdReady(): Boolean {
        return isAdReady(this, "", 0)
    }

    /**
     * 展示奖励广告（如果准备好）
     * @param requestData 广告请求数据
     * @param callback 广告回调
     */
    fun showRewardAd(requestData: RewardRequestData?, callback: RewardAdListener?) {
        Log.d("RewardVideoCenter", "showRewardAd|RewardRequestData:${requestData}")
        // Set before showing so the events from this display reach this caller.
        rewardListener = callback

        requestData?.adType

        // 创建广告展示请求
        val showAdData = ShowAdData(null, requestData?.source,  requestData?.from, requestData?.placement)

        if (rewardAd?.isAdReady() == true) {
            rewardAd?.showAd(showAdData)
        } else {
            rewardAd?.loadAd()
            callback?.onAdShowedError()
            // Cleared after the error is reported, so events from the load just started do not
            // reach this caller.
            rewardListener = null
        }
    }

}
