/*
 * Wraps a MAX MREC view ad in BaseAdWrapper. createAd builds the view, wires the listener events
 * to AdCallback, makes the view visible and starts auto refresh. The host then places the view it
 * gets from getAdView. isAdReady and isAdLoad both check only that the view exists, so both are
 * true right after createAd, even before any fill. showAd always returns false because the ad is
 * shown only through its view.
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
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

class MaxMrecAd : BaseAdWrapper() {

    val TAG = MaxMrecAd::class.java.name
    val type = AdType.MAX_MREC
    val source = AdNetwork.MAX
    private var isAdFill = false

    private var maxMrecAd: MaxAdView? = null

    override fun isAdReady(): Boolean {
        // This depends only on createAd having run, not on whether a load succeeded.
        return maxMrecAd != null
    }

    override fun loadSelfAd() {
        // The flag is cleared before the reload. Before createAd the call does nothing.
        isAdFill = false
        maxMrecAd?.loadAd()
    }

    override fun showAd(): Boolean {

        return false


    }

    override fun getAdSource(): String {
        return source.name
    }

    override fun getAdType(): String {
        return type.name
    }

    override fun isAdLoad(): Boolean {
        return maxMrecAd != null
    }

    override fun createAd(activity: Activity, unitId: String, callback: AdCallback) {
        Log.d(TAG, "createAd-adUnitId:" + unitId)
        // The MREC format gives a fixed-size rectangle view, unlike the banner's width-filling
        // layout.
        maxMrecAd = MaxAdView(unitId, MaxAdFormat.MREC, activity)
        maxMrecAd?.setListener(object : MaxAdViewAdListener {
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

            override fun onAdHidden(ad: MaxAd?) {
                Log.d(TAG, "onAdImpression-adUnitId:" + unitId)
                callback.onAdClosed()
            }

            override fun onAdClicked(ad: MaxAd?) {
                Log.d(TAG, "onAdClicked-adUnitId:" + unitId)
                callback.onAdClicked()
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                callback.onAdShowError()
            }

            override fun onAdCollapsed(ad: MaxAd?) {}

            override fun onAdExpanded(ad: MaxAd?) {}


        })
        maxMrecAd?.visibility = View.VISIBLE
        // With auto refresh, each successful reload calls onAdLoaded again, so onAdFilled can fire
        // many times for one view.
        maxMrecAd?.startAutoRefresh()
        //提前设置tag
        maxMrecAd?.tag = "Max"
    }

    override fun getAdView(activity: Activity?): View? {
        // This is null until createAd runs, and the same view instance is returned every time.
        return maxMrecAd
    }

    override fun destroyAd() {
        maxMrecAd?.destroy()

    }
}
