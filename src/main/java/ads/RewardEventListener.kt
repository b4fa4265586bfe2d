/*
 * Sends reward ad events to the reward listener held by RewardVideoCenter and keeps the reward ad
 * loaded. It reloads immediately after a close. After a failed load, it schedules a retry on the
 * main thread with a delay that triples per consecutive failure.
 */
package ads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * 奖励广告事件监听
 */
class RewardEventListener(
    private val manager: RewardVideoCenter,
    private val position: String,
    private val unitId: String
): AdCallback(){
    companion object{
        /**
         * Uses manager.rewardAd as it is when the delayed task runs, not when it was scheduled.
         */
        fun retryLoad(manager: RewardVideoCenter){
            manager.rewardAd?.loadAd()
        }
    }

    override fun onAdClicked() {
        RewardVideoCenter.notifyAdClicked(manager)
    }

    override fun onAdClosed() {
        RewardVideoCenter.notifyAdClosed(manager, position, unitId)
        manager.rewardAd?.loadAd()
    }

    override fun onAdComplete() {
        RewardVideoCenter.notifyAdComplete(manager)
    }

    override fun onAdFilled() {
        // A fill clears the failure streak, so backoff starts over.
        manager.rewardRetryCount = 0.0
    }

    override fun onAdLoadFailed() {
        // Incremented before use: failures 1, 2, 3 wait 3, 9 and 27 s. The exponent is capped at
        // 6, so the longest wait is 729 s.
        manager.rewardRetryCount++
        val nextRequestTime =
            3.0.pow(min(6.0, manager.rewardRetryCount)).toLong()
        val millis = TimeUnit.SECONDS.toMillis(nextRequestTime)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ retryLoad(manager) }, millis)
    }

    override fun onAdShowError() {
        RewardVideoCenter.notifyAdShowError(manager)
    }

    override fun onAdImpression() {
        RewardVideoCenter.notifyAdShowed(manager)
    }
}
