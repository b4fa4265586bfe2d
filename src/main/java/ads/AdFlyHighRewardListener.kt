package ads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * 高价AdFly奖励广告事件监听. The ad it listens to is the one InitializeTask keeps in
 * manager.interstitialAd, so that is the ad it reloads.
 */
class AdFlyHighRewardListener(
    private val manager: RewardVideoCenter,
    private val position: String,
    private val unitId: String
) : AdCallback() {
    private var retryCount = 0.0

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
        retryCount = 0.0
    }

    /**
     * Reloads after 3^count seconds, count capped at 6, on the main thread.
     */
    override fun onAdLoadFailed() {
        retryCount++
        val millis = TimeUnit.SECONDS.toMillis(3.0.pow(min(6.0, retryCount)).toLong())
        Handler(Looper.getMainLooper()).postDelayed({ manager.interstitialAd?.loadAd() }, millis)
    }

    override fun onAdShowError() {
        RewardVideoCenter.notifyAdShowError(manager)
    }

    override fun onAdImpression() {
        RewardVideoCenter.notifyAdShowed(manager)
    }
}
