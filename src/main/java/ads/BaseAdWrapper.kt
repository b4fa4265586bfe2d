/*
 * Wraps one platform-specific ad behind a common interface and adds stat reporting around it. The
 * companion's create picks the concrete adapter for an AdType. The public createAd must run before
 * loadAd or showAd. It stores position and unitId, builds the AdStatReportInfo that all later
 * reports share, and hands the subclass a callback. That callback forwards every event to the
 * caller and reports clicks, fills and impressions. Until createAd runs, info stays null and
 * loadAd and showAd report nothing.
 */
package ads

import adfly.ads.AdflyNativeAdapter
import adfly.ads.AdflyRewardedAdapter
import android.app.Activity
import android.os.SystemClock
import android.view.View
import app.report.Reporter
import com.torsaria.adfly.max.MaxInterstitialsAd
import com.torsaria.adfly.max.MaxMrecAd
import com.torsaria.adfly.max.MaxRewardedAd
import com.torsaria.report.stat.AdClickStat
import com.torsaria.report.stat.AdFillStat
import com.torsaria.report.stat.AdImpStat
import com.torsaria.report.stat.AdReqStat
import com.torsaria.report.stat.AdStat
import java.util.UUID

/**
 *@Describe 广告基础实现
 */
abstract class BaseAdWrapper {
    companion object {
        /**
         * Returns null for MAX_BANNER and AD_FLY_INTERESTING, so callers must handle a missing
         * wrapper.
         */
        fun create(type: AdType): BaseAdWrapper? {
            return when (type) {
                AdType.ADFLY_REWARD -> AdflyRewardedAdapter()
                AdType.AD_FLY_NATIVE -> AdflyNativeAdapter()
                AdType.MAX_MREC -> MaxMrecAd()
                AdType.MAX_BANNER -> null
                AdType.MAX_REWARD -> MaxRewardedAd()
                AdType.MAX_INTERSTITIAL -> MaxInterstitialsAd()
                AdType.AD_FLY_INTERESTING -> null
            }
        }
    }
    private var position: String = ""
    var unitId: String = ""
    // 广告统计信息
    protected var info: AdStat.AdStatReportInfo? = null
    // 加载时间
    protected var reqTime: Long = 0L

    /**
     * The subclass load starts first, then the request is reported; the reqTime stamped here is
     * what onAdFilled subtracts to get the fill cost.
     */
    fun loadAd() {
        loadSelfAd()
        // 广告请求上报
        info?.let {
            val reqStat = AdReqStat(it)
            it.reqTime = SystemClock.elapsedRealtime()
            // Every loadAd call gets a new random reqID, so repeated loads are reported as
            // separate requests.
            it.reqID = UUID.randomUUID().toString()
            Reporter.reportData(reqStat)
        }
    }

    /**
     * Returns true only when the ad was ready and the subclass show succeeded. When the ad is not
     * ready, it starts a load and returns false, so a later call can succeed.
     */
    fun showAd(data: ShowAdData? = null): Boolean {
        if(isAdReady()){
            val showResult = showAd()
            if(showResult){
                info?.let {
                    // Display context is copied into info only after a successful show; with null
                    // data the values from the previous show stay in place.
                    if(data != null){
                        it.requestSource = data.source
                        it.form = data.form
                        it.placement = data.placement
                    }
                }
                return true
            }
            return false
        }else{
            loadAd()
            return false
        }

    }


    fun createAd(activity: Activity, position: String,unitId: String, callback: AdCallback?) {
        this.position = position
        this.unitId = unitId

        // 广告统计初始化
        info = AdStat.AdStatReportInfo(
               position,
            unitId,
            getAdType(),
            source = getAdSource()
        )

        // The subclass gets this wrapping callback, not the caller's, so stats are reported even
        // when callback is null.
        createAd(activity, unitId , object : AdCallback(){
            override fun onAdClicked() {
                callback?.onAdClicked()

                info?.let {
                    val clickStat = AdClickStat(it)
                    Reporter.reportData(clickStat)
                }

            }

            override fun onAdClosed() {
                callback?.onAdClosed()
            }

            override fun onAdComplete() {
                callback?.onAdComplete()
            }

            override fun onAdFilled() {
                callback?.onAdFilled()

                info?.let {
                    // Example: with reqTime set to 10000 by loadAd and a fill at 12500, cost is
                    // 2500 ms.
                    it.cost = SystemClock.elapsedRealtime() - it.reqTime
                    val fillStat = AdFillStat(it)
                    Reporter.reportData(fillStat)
                }
            }

            override fun onAdLoadFailed() {
                callback?.onAdLoadFailed()
            }

            override fun onAdShowError() {
                callback?.onAdShowError()
            }

            override fun onAdImpression() {
                callback?.onAdImpression()
                // 广告展示上报
                info?.let {
                    val adImpStat = AdImpStat(it)
                    Reporter.reportData(adImpStat)
                }
            }

        })
    }

    // 由子类实现的广告属性和方法
    abstract fun getAdType(): String
    abstract fun getAdSource(): String

    /**
     * Subclasses must route their platform events into the given callback, or no stats or caller
     * events occur.
     */
    abstract fun createAd(activity: Activity, unitId: String, callback: AdCallback)
    abstract fun getAdView(activity: Activity? = null): View?
    abstract fun loadSelfAd()
    abstract fun showAd(): Boolean
    abstract fun destroyAd()
    abstract fun isAdLoad(): Boolean
    abstract fun isAdReady(): Boolean
}
