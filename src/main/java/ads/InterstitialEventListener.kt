/*
 * Sends interstitial ad events to the reward listener held by RewardVideoCenter, so interstitial
 * and reward ads share one listener. It also keeps the interstitial loaded: it reloads right after
 * a close and, on a failed load, retries on the main thread with growing delays.
 */
package ads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * 插屏广告事件监听
 */
class InterstitialEventListener(
    private val manager: RewardVideoCenter,
    private val position: String,
    private val unitId: String
) : AdCallback() {
    companion object {
        /**
         * Reads manager.interstitialAd when the retry fires, so it loads whatever wrapper is set
         * at that moment.
         */
        private fun retryLoad(manager: RewardVideoCenter) {
            manager.interstitialAd?.loadAd()
        }
    }
    override fun onAdClicked() {
        RewardVideoCenter.notifyAdClicked(manager)
    }

    override fun onAdClosed() {
        RewardVideoCenter.notifyAdClosed(manager, position, unitId)
        manager.interstitialAd?.loadAd()
    }

    override fun onAdComplete() {
        RewardVideoCenter.notifyAdComplete(manager)
    }

    override fun onAdFilled() {
        // Resets the backoff so the next failure waits 3 s again.
        manager.interstitialRetryCount = 0.0
    }

    override fun onAdLoadFailed() {
        // The count rises before the delay is computed. The first failure waits 3 s, the second 9
        // s, and the sixth and later failures wait 3^6 = 729 s.
        manager.interstitialRetryCount++
        val nextRequestTime =
            3.0.pow(min(6.0, manager.interstitialRetryCount)).toLong()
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
