/*
 * Adapts an AdFly native ad to the BaseAdWrapper contract that the other ad wrappers share.
 * createAd builds the ad and its view together and attaches a listener that turns load, error,
 * impression and click events into AdCallback calls. loadSelfAd then starts a request. On a
 * successful load, the listener marks the ad filled and binds it into the view before it reports
 * the fill.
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
import com.adfly.sdk.nativead.NativeAd
import com.adfly.sdk.nativead.NativeAdListener
import com.adfly.sdk.nativead.NativeAdView

/**
 * Wraps an AdFly native ad. Like MaxMrecAd, the caller places the view from getAdView, so showAd
 * shows nothing and returns false; the view renders the ad once it has loaded.
 */
class AdflyNativeAdapter : BaseAdWrapper() {
    val TAG = "AdflyNativeAdapter"
    val type = AdType.AD_FLY_NATIVE
    val source = AdNetwork.ADFLY
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null
    /**
     * Reset by loadSelfAd and set only in onAdLoaded, so isAdLoad reflects the latest request. A
     * load error leaves it false.
     */
    private var isAdFill = false

    override fun createAd(activity: Activity, unitId: String, callback: AdCallback) {
        Log.d(TAG, "createAd-unit=$unitId")
        val unitAd = NativeAd(unitId)
        val adView = NativeAdView(activity)
        unitAd.setNativeAdListener(object : NativeAdListener {
            override fun onAdLoaded(ad: AdflyAd?) {
                Log.d(TAG, "onAdLoaded-unit=$unitId")
                isAdFill = true
                // The ad is bound into the view before onAdFilled fires, so a caller reacting to
                // that event gets a view that already holds the ad.
                adView.showAd(unitAd)
                callback.onAdFilled()
            }

            override fun onError(ad: AdflyAd?, error: AdError?) {
                Log.d(TAG, "onError-unit=$unitId code=${error?.errorCode} msg=${error?.errorMessage}")
                callback.onAdLoadFailed()
            }

            override fun onAdShowed(ad: AdflyAd?) {
                Log.d(TAG, "onAdShowed-unit=$unitId")
                callback.onAdImpression()
            }

            override fun onAdClicked(ad: AdflyAd?) {
                Log.d(TAG, "onAdClicked-unit=$unitId")
                callback.onAdClicked()
            }
        })
        nativeAd = unitAd
        nativeAdView = adView
    }

    override fun getAdSource(): String {
        return source.name
    }

    override fun getAdType(): String {
        return type.name
    }

    override fun getAdView(activity: Activity?): View? {
        return nativeAdView
    }

    override fun loadSelfAd() {
        isAdFill = false
        // Does nothing before createAd, because nativeAd is still null then.
        nativeAd?.loadAd()
    }

    override fun showAd(): Boolean {
        return false
    }

    override fun destroyAd() {
        nativeAd?.destroy()
    }

    override fun isAdLoad(): Boolean {
        return isAdFill
    }

    override fun isAdReady(): Boolean {
        // True as soon as createAd has run, even if no load has succeeded yet. isAdLoad is what
        // tells whether an ad filled.
        return nativeAdView != null
    }
}
