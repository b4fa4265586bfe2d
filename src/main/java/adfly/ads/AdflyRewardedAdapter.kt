/*
 * Adapts an AdFly rewarded video to the BaseAdWrapper contract. createAd builds the ad with a
 * listener that turns each SDK event into exactly one AdCallback call; loadSelfAd requests a video
 * and showAd plays it. Two readiness signals are kept apart: isAdFill records this listener's load
 * success, while isAdReady asks the SDK object itself. Load and show failures only reach the
 * callback, and nothing here retries.
 */
package adfly.ads

import ads.AdCallback
import ads.AdNetwork
import ads.AdType
import ads.BaseAdWrapper
import android.app.Activity
import android.util.Log
import android.view.View
import com.adfly.sdk.core.AdError
import com.adfly.sdk.core.AdflyAd
import com.adfly.sdk.rewardedvideo.RewardedVideoAd
import com.adfly.sdk.rewardedvideo.RewardedVideoListener

/**
 * Wraps an AdFly rewarded video. createAd must run first; until then loading and showing do
 * nothing and isAdReady returns false.
 */
class AdflyRewardedAdapter : BaseAdWrapper() {
    val TAG = "AdflyRewardedAdapter"
    val type = AdType.ADFLY_REWARD
    val source = AdNetwork.ADFLY
    private var rewardedVideoAd: RewardedVideoAd? = null
    /**
     * True from a successful load until the next loadSelfAd.
     */
    private var isAdFill = false

    override fun createAd(activity: Activity, unitId: String, callback: AdCallback) {
        Log.d(TAG, "createAd-unit=$unitId")
        // Each call creates a new ad object. Later loads, shows and destroys act on the newest
        // one.
        rewardedVideoAd = RewardedVideoAd(unitId)
        rewardedVideoAd?.setRewardedVideoListener(object : RewardedVideoListener {
            override fun onRewardedAdLoadSuccess(ad: AdflyAd?) {
                Log.d(TAG, "onRewardedAdLoadSuccess-unit=$unitId")
                // Set before onAdFilled, so a callback that checks isAdLoad already sees true.
                isAdFill = true
                callback.onAdFilled()
            }

            override fun onRewardedAdLoadFailure(ad: AdflyAd?, error: AdError?) {
                Log.d(TAG, "onRewardedAdLoadFailure-unit=$unitId code=${error?.errorCode} msg=${error?.errorMessage}")
                // isAdFill is left alone here, so it stays false from the loadSelfAd that started
                // this request.
                callback.onAdLoadFailed()
            }

            override fun onRewardedAdShowed(ad: AdflyAd?) {
                Log.d(TAG, "onRewardedAdShowed-unit=$unitId")
                callback.onAdImpression()
            }

            override fun onRewardedAdShowError(ad: AdflyAd?, error: AdError?) {
                Log.d(TAG, "onRewardedAdShowError-unit=$unitId code=${error?.errorCode} msg=${error?.errorMessage}")
                callback.onAdShowError()
            }

            override fun onRewardedAdCompleted(ad: AdflyAd?) {
                Log.d(TAG, "onRewardedAdCompleted-unit=$unitId")
                callback.onAdComplete()
            }

            override fun onRewardedAdClosed(ad: AdflyAd?) {
                Log.d(TAG, "onRewardedAdClosed-unit=$unitId")
                callback.onAdClosed()
            }
        })
    }

    override fun getAdSource(): String {
        return source.name
    }

    override fun getAdType(): String {
        return type.name
    }

    /**
     * A full-screen rewarded video has no embeddable view.
     */
    override fun getAdView(activity: Activity?): View? {
        return null
    }

    override fun loadSelfAd() {
        // Cleared before the request, so a fill from the previous ad is not reported while the new
        // load is pending. Before createAd, the load call does nothing.
        isAdFill = false
        rewardedVideoAd?.loadAd()
    }

    /**
     * True only means the show was requested; the outcome arrives through the callback.
     */
    override fun showAd(): Boolean {
        // Checks the SDK's isReady rather than isAdFill. With no ad created this is false, so
        // nothing is shown and false is returned.
        if (isAdReady()) {
            rewardedVideoAd?.show()
            return true
        }
        return false
    }

    override fun destroyAd() {
        rewardedVideoAd?.destroy()
    }

    override fun isAdLoad(): Boolean {
        return isAdFill
    }

    override fun isAdReady(): Boolean {
        // Before createAd the ad is null, which gives false.
        return rewardedVideoAd?.isReady ?: false
    }
}
