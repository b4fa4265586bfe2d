/*
 * Builds a MAX banner view and reports its fill, impression and click events through Reporter.
 * createBannerAd must run first: it creates the view, makes this object its listener, starts the
 * load and builds the shared info record with a fresh request id. The listener callbacks then set
 * info.fillId to the current fill id before each report. onAdLoaded makes a new fill id for every
 * successful load, so impressions and clicks after it carry that load's id. Callbacks that arrive
 * while info is null report nothing.
 */
package com.torsaria.adfly.max

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.report.Reporter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.torsaria.report.stat.AdClickStat
import com.torsaria.report.stat.AdFillStat
import com.torsaria.report.stat.AdImpStat
import com.torsaria.report.stat.AdStat
import java.util.UUID

class BannersAd : MaxAdViewAdListener {
    val TAG = "PlatformMax"
    private lateinit var adView: MaxAdView
    var info: AdStat.AdStatReportInfo? = null
    var adFillId: String? = null
    var adUUID: String = ""

    @SuppressLint("SuspiciousIndentation")
    fun createBannerAd(
        activity: Activity,
        position: String,
        adUnitId: String,
        onAdLoad: () -> Unit = {}
    ): View {
        // This is kept for onAdLoaded, which calls it only when the load delivers a non-null ad.
        this.onAdLoad = onAdLoad
        adView = MaxAdView(adUnitId, activity)
        adView.setListener(this)

        // Stretch to the full width of the parent
        val width = ViewGroup.LayoutParams.MATCH_PARENT

        // Banner height: 90dp on tablets, 50dp otherwise
        val heightDp = if (AppLovinSdkUtils.isTablet(activity)) 90 else 50

        // The size converts by screen density, so 50dp becomes 150px at density 3.
        val height = AppLovinSdkUtils.dpToPx(activity, heightDp)
        adView.layoutParams = FrameLayout.LayoutParams(width, height)


        adView.loadAd()
        adUUID = UUID.randomUUID().toString()
        info = AdStat.AdStatReportInfo(
            position,
            adUnitId,
            reqID = adUUID,
        )
            // The tag reads "Max" until onAdLoaded overwrites it with the name of the serving
            // network.
            adView.tag = "Max"
        return adView
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.d(TAG, "BannersAd|onAdClicked")

        // A click reuses the fill id of the latest load, which stays null if no load has succeeded
        // yet.
        info?.let {
            info?.fillId = adFillId
            val click = AdClickStat(it)
            Reporter.reportData(click)
        }
    }

    override fun onAdCollapsed(ad: MaxAd?) {
        Log.d(TAG, "BannersAd|onAdCollapsed")

    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Log.d(TAG, "BannersAd|onAdDisplayFailed")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.d(TAG, "BannersAd|onAdDisplayed")
        info?.let {
            info?.fillId = adFillId
            val impStat = AdImpStat(it)
            Reporter.reportData(impStat)
        }

    }

    override fun onAdExpanded(ad: MaxAd?) {
        Log.d(TAG, "BannersAd|onAdExpanded")

    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.d(TAG, "BannersAd|onAdHidden")

    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.d(TAG, "BannersAd|onAdLoadFailed adUnitId:$adUnitId error:${error?.message}")
    }

    var onAdLoad: () -> Unit = {}

    override fun onAdLoaded(ad: MaxAd?) {

        Log.d(TAG, "BannersAd|onAdLoaded")
        // Every successful load, including a reload, gets a new fill id, and the fill is reported
        // before onAdLoad runs.
        info?.let {
            // AdFill
            adFillId = UUID.randomUUID().toString()
            info?.fillId = adFillId
            val fill = AdFillStat(it)
            Reporter.reportData(fill)
            if (ad != null) {
                adView.tag = ad.networkName
                onAdLoad()
            }
        }
    }
}
