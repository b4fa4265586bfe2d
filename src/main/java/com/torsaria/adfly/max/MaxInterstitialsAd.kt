/*
 * Wraps a MAX interstitial in the BaseAdWrapper contract. createAd must run before loadSelfAd or
 * showAd; until then the ad is null, so loading does nothing and showing returns false. The
 * anonymous listener forwards each SDK event to the AdCallback and sets isAdFill on a successful
 * load, and loadSelfAd clears the flag again. isAdLoad reports that flag, while isAdReady asks the
 * SDK directly. getAdView returns no view for this format.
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
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

class MaxInterstitialsAd : BaseAdWrapper() {

    val TAG = MaxInterstitialsAd::class.java.name
    val type = AdType.MAX_INTERSTITIAL
    val source = AdNetwork.MAX
    private var maxInterstitialAd: MaxInterstitialAd? = null
    /**
     * This is true from onAdLoaded until the next loadSelfAd, and stays false when the load fails.
     */
    private var isAdFill = false

    override fun isAdReady(): Boolean {
        Log.d(TAG, "MaxInterstitialsAd|isAdReady=" + maxInterstitialAd?.isReady)
        // This is false when createAd has not run, because the null ad yields null.
        return maxInterstitialAd?.isReady ?: false
    }

    override fun loadSelfAd() {
        Log.d(TAG, "MaxInterstitialsAd|loadAd")

        isAdFill = false
        maxInterstitialAd?.loadAd()
    }

    override fun showAd(): Boolean {
        Log.d(TAG, "MaxInterstitialsAd|showAd")
        // A true result means only that the SDK was ready when asked. A failed display arrives
        // later through onAdShowError.
        if (isAdReady()) {
            maxInterstitialAd?.showAd()
            return true
        }
        return false
    }

    override fun getAdSource(): String {
        return source.name
    }

    override fun getAdType(): String {
        return type.name
    }

    override fun isAdLoad(): Boolean {
        return isAdFill
    }

    override fun createAd(activity: Activity, unitId: String, callback: AdCallback) {
        maxInterstitialAd = MaxInterstitialAd(unitId, activity)
        maxInterstitialAd?.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                Log.d(TAG, "onAdLoaded-adUnitId:" + unitId)
                isAdFill = true
                callback.onAdFilled()

            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                Log.d(TAG, "onAdLoadFailure-adUnitId:" + unitId)
                callback.onAdLoadFailed()

            }

            override fun onAdDisplayed(ad: MaxAd?) {
                Log.d(TAG, "onAdImpression-adUnitId:" + unitId)
                callback.onAdImpression()

            }

            // Hiding the ad is reported to the callback as a close.
            override fun onAdHidden(ad: MaxAd?) {
                Log.d(TAG, "onAdImpression-adUnitId:" + unitId)
                callback.onAdClosed()
            }

            override fun onAdClicked(ad: MaxAd?) {
                Log.d(TAG, "onAdClicked-adUnitId:" + unitId)
                callback.onAdClicked()
            }

            // A display failure is reported as onAdShowError; isAdFill keeps its value.
            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                callback.onAdShowError()
            }


        })
    }

    override fun getAdView(activity: Activity?): View? {
        return null
    }

    override fun destroyAd() {
        // Before createAd this does nothing.
        maxInterstitialAd?.destroy()
    }
}
