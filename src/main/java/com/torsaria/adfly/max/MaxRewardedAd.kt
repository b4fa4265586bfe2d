/*
 * Wraps an AppLovin MAX rewarded ad behind BaseAdWrapper, turning each SDK listener event into a
 * matching AdCallback call. createAd has to run first: it fetches the SDK instance for the unit
 * and attaches the listener, and until then loadSelfAd, isAdReady and showAd act on null, so they
 * do nothing or report false. loadSelfAd clears isAdFill and starts a load, and onAdLoaded sets it
 * again, so isAdLoad tells whether the latest load filled. isAdReady and showAd instead ask the
 * SDK directly.
 */
package com.torsaria.adfly.max

import ads.AdCallback
import ads.AdNetwork
import ads.AdType
import ads.BaseAdWrapper

import android.app.Activity
import android.util.Log
import android.view.View

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd : BaseAdWrapper() {
    val TAG = "MaxRewardedAd"
    val type = AdType.MAX_REWARD
    val source = AdNetwork.MAX
    private var maxRewardedAd: com.applovin.mediation.ads.MaxRewardedAd? = null
    /**
     * Set true only by onAdLoaded and cleared only by loadSelfAd.
     */
    private var isAdFill: Boolean = false

    override fun createAd(activity: Activity, unitId: String, callback: AdCallback) {
        Log.d(TAG, "RewardedAd|createAd-unit=${unitId}")
        maxRewardedAd = com.applovin.mediation.ads.MaxRewardedAd.getInstance(unitId, activity)
        maxRewardedAd?.setListener(object : MaxRewardedAdListener {
            override fun onAdClicked(ad: MaxAd?) {
                Log.d(TAG, "RewardedAd|onAdClicked:${ad?.networkName}")
                callback.onAdClicked()
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                Log.d(
                    TAG,
                    "RewardedAd|onAdDisplayFailed|MaxAd:${ad?.networkName} MaxError:${error?.message}"
                )
                callback.onAdShowError()
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                Log.d(TAG, "RewardedAd|onAdDisplayed:${ad?.networkName}")
                callback.onAdImpression()
            }

            override fun onAdHidden(ad: MaxAd?) {
                Log.d(TAG, "RewardedAd|onAdHidden:${ad?.networkName}")
                callback.onAdClosed()
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                Log.d(TAG, "RewardedAd|onAdLoadFailed|adUnitId:$adUnitId MaxError:${error?.message}")
                callback.onAdLoadFailed()
            }

            override fun onAdLoaded(ad: MaxAd?) {
                Log.d(TAG, "RewardedAd|onAdLoaded:${ad?.networkName}")
                // Set before callback.onAdFilled() so isAdLoad already reads true inside that
                // callback.
                isAdFill = true
                callback.onAdFilled()
            }

            // Video start and completion are only logged and reach no callback.
            override fun onRewardedVideoCompleted(ad: MaxAd?) {
                Log.d(TAG, "RewardedAd|onRewardedVideoCompleted:${ad?.networkName}")
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {
                Log.d(TAG, "RewardedAd|onRewardedVideoStarted:${ad?.networkName}")
            }

            // The reward is signalled to callers through onAdComplete.
            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                Log.d(TAG, "RewardedAd|onUserRewarded:${ad?.networkName}")
                callback.onAdComplete()
            }
        })
    }

    override fun destroyAd() {
        maxRewardedAd?.destroy()
    }

    override fun getAdSource(): String {
        return source.name
    }

    override fun getAdType(): String {
        return type.name
    }

    /**
     * A full-screen rewarded ad has no embeddable view, so this is always null.
     */
    override fun getAdView(activity: Activity?): View? {
        return null
    }

    override fun isAdLoad(): Boolean {
        return isAdFill
    }

    override fun isAdReady(): Boolean {
        Log.d(TAG, "RewardedAd|isAdReady=${maxRewardedAd?.isReady}")
        // With no instance yet, for example before createAd, the ad counts as not ready.
        return maxRewardedAd?.isReady ?: false
    }

    override fun loadSelfAd() {
        Log.d(TAG, "RewardedAd|loadAd")
        // Clearing before loadAd keeps isAdLoad false while the load is pending and after it
        // fails.
        isAdFill = false
        maxRewardedAd?.loadAd()
    }


    override fun showAd(): Boolean {
        Log.d(TAG, "maxRewardedAd|showAd")
        // True only means showAd was requested; the outcome arrives through onAdImpression or
        // onAdShowError.
        if (isAdReady()) {
            maxRewardedAd?.showAd()
            return true
        }
        return false
    }
}
