/*
 * Brings up the platform SDKs in stages. initializeNormal sets up the context, Facebook, the
 * network host, the locale fields, attribution and the web action handlers. initializeXb registers
 * the device and publishes the result, and initializeAd waits on that result to configure the ad
 * SDKs and fill the shared ad holders. The only link between registration and ad setup is regData,
 * so initializeAd may start before or after initializeXb. Ad state lives in the singletons
 * RewardVideoCenter, PopupBannerController and SdkInitializer, and destroyAd clears them and
 * cancels the activity's setup job.
 */
package com.xb.xbplatform

import ads.AdFlyHighRewardListener
import ads.AdFlyHostsTypeToken
import ads.AdType
import ads.BaseAdWrapper
import ads.InterstitialEventListener
import ads.LandingPageLogListener
import ads.NoOpCallback
import ads.OfferwallInitCallback
import ads.PopupBannerController
import ads.RewardEventListener
import ads.RewardVideoCenter
import ads.SdkInitializer
import analytics.AppsFlyerManager
import analytics.initAppsFlyerSdk
import android.app.Activity
import android.content.Context
import android.util.Log
import api2.loadGeneralData
import app.AppContext
import app.ads.GsonHolder
import app.auth.AuthManager
import app.auth.DeviceState
import com.adfly.sdk.core.AdFlySdk
import com.adfly.sdk.interactive.LandingPageAd
import com.adfly.sdk.interactive.PopupBannerAd
import com.facebook.FacebookSdk
import com.torsaria.adfly.bean.RewardRequestData
import com.torsaria.authentication.bean.RegisterBean
import com.torsaria.authentication.web.ActionController
import com.torsaria.report.stat.AdStat
import com.google.gson.Gson
import com.xb.general.base.bean.GeneralBean
import com.xb.general.widget.util.RouteUtil
import com.xb.xb_offerwall.XbOffWallManger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import network.HostConfig
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

object InitializeTask {
    private val TAG = InitializeTask::class.java.name
    /**
     * Replay of one lets a collector that starts after registration still get the latest bean, and
     * each new emission runs the whole ad setup again in every active collector.
     */
    private val regData = MutableSharedFlow<RegisterBean>(replay = 1)

    /**
     * The ad setup (initializeAd) that onMainCreate started for each main activity; destroyAd ends it.
     */
    val adSetups = ConcurrentHashMap<Activity, Job>()

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, "exceptionHandler:$exception")
    }

    /**
     * Bridges the callback-style register call into a suspend function: the result is the
     * registered bean, or null when registration reports failure.
     */
    private suspend fun regResult(): RegisterBean? {
        return suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.Default).launch {
                AuthManager.getInstance().register(null) {
                    it.onSuccess {
                        Log.e(TAG, "register-success")
                        continuation.resume(it)
                    }
                    it.onFailure {
                        Log.e(TAG, "register-fail")
                        continuation.resume(null)
                    }
                }
            }
        }
    }

    /**
     * Suspends until loadGeneralData calls one of its two callbacks, giving the general config or
     * null on failure.
     */
    private suspend fun getGeneral(): GeneralBean? {
        return suspendCoroutine { continuation ->
            val onFail = {
                continuation.resume(null)
            }
            val onSuccess = { it: GeneralBean ->
                continuation.resume(it)
            }
            CoroutineScope(Dispatchers.Default).launch(
                block = { loadGeneralData(onFail, onSuccess) }
            )
        }
    }

    /**
     * Runs on a background coroutine, so both callbacks are invoked off the main thread.
     */
    fun initializeXb(context: Context, config: XbConfig, onFail: (String?) -> Unit, onSuccess: () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val reg = regResult()
                if (reg != null) {
                    // Emitting before onSuccess means any waiting initializeAd already has the
                    // registration when the caller hears of success.
                    regData.emit(reg)
                } else {
                    // A failed registration reports a null message, while a thrown exception
                    // reports its message below.
                    onFail(null)
                    return@launch
                }
                onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                onFail(e.message)
            }
        }
    }

    suspend fun initializeAd(activity: Activity, xbConfig: XbConfig) {
        // Collecting a shared flow never completes on its own, so this call stays suspended until
        // its coroutine is cancelled, for example by destroyAd.
        regData.collect { reg ->
            val sdkInitializer = SdkInitializer.getInstance
            AdFlySdk.setCustomUserId(reg.uid)
            try {
                // Any exception from parsing the adfly host JSON is caught below, so AdFly keeps
                // its own hosts and setup continues.
                val hosts: HashMap<String, String> = Gson().fromJson(
                    "${reg.appSettings?.sdkDomain?.adfly}",
                    AdFlyHostsTypeToken().type
                )
                AdFlySdk.setCustomHosts(hosts)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The country override is applied only when registration returns a country code, and
            // the same code goes to both the ad SDK and the offerwall.
            reg.countryCode?.also {
                AdFlySdk.setCustomCountry(it)
                XbOffWallManger.setCustomCountry(it)
            }
            val adFlyProduct = xbConfig.adFlyProduct
            val uid = DeviceState.getUid()
            val did = DeviceState.getGoogleId()
            // Without a base domain from registration, the offerwall is given an empty string.
            val base = reg.appSettings?.sdkDomain?.base ?: ""
            try {
                // An offerwall init failure is only logged, so the ad setup below still runs.
                XbOffWallManger.getInstance().init(activity, adFlyProduct, uid, did, base, OfferwallInitCallback(sdkInitializer, { Log.d(TAG, "OfferWall-init-success") }, NoOpCallback))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If the general config fails to load, every ad block below is skipped, although
            // initMax is still called with a callback that then does nothing.
            val general = getGeneral()
            general?.adUnitIdsRewardedVideo?.also { adUnit ->
                val highAdUnit = adUnit.rewardedVideoAdflyHigh
                val baseAdUnit = adUnit.rewardedVideoAdflyBase
                // Both AdFly units must be non-blank; return@also leaves only this block, so the
                // MAX, popup, float and landing setups still run.
                if (highAdUnit.isNullOrBlank() || baseAdUnit.isNullOrBlank()) {
                    Log.e(TAG, "adfly adunit is blank")
                    return@also
                }
                sdkInitializer.initAdFly(activity.application, xbConfig.adFlyProduct, xbConfig.adFlySecret) {
                    RewardVideoCenter.getInstance.let { adCenter ->
                        adCenter.interstitialAd = BaseAdWrapper.create(AdType.ADFLY_REWARD)
                        adCenter.mrecAd = BaseAdWrapper.create(AdType.ADFLY_REWARD)
                        val highListener = AdFlyHighRewardListener(adCenter, "xbsdk", highAdUnit)
                        val baseListener = InterstitialEventListener(adCenter, "xbsdk", baseAdUnit)
                        adCenter.interstitialAd?.createAd(activity, "xbsdk", highAdUnit, highListener)
                        adCenter.mrecAd?.createAd(activity, "xbsdk", baseAdUnit, baseListener)
                        adCenter.interstitialAd?.loadAd()
                    }
                }
            }
            sdkInitializer.initMax(activity) {
                general?.adUnitIdsRewardedVideo?.also { rewardVideo ->
                    rewardVideo.rewardedVideoMax?.also { rewardVideoAdUnit ->
                        RewardVideoCenter.getInstance.let { adCenter ->
                            adCenter.rewardAd = BaseAdWrapper.create(AdType.MAX_REWARD)
                            // The MAX rewarded ad is created and loaded only when the general
                            // config names a MAX rewarded unit.
                            adCenter.rewardAd?.createAd(activity, "xbsdk", rewardVideoAdUnit, RewardEventListener(adCenter, "xbsdk", rewardVideoAdUnit))
                            adCenter.rewardAd?.loadAd()
                        }
                    }
                }
                general?.adUnitIdsInterstitial?.also { interstitial ->
                    interstitial.interstitialMax?.also { interstitialAdUnit ->
                        PopupBannerController.instance.let { adCenter ->
                            adCenter.adWrapper = BaseAdWrapper.create(AdType.MAX_INTERSTITIAL)
                            // The MAX interstitial for the popup controller is created without a
                            // listener.
                            adCenter.adWrapper?.createAd(activity, "xbsdk", interstitialAdUnit, null)
                            adCenter.adWrapper?.loadAd()
                        }
                    }
                }
            }
            general?.adUnitIdsPopupBanner?.also {
                val unitId = it.popupBannerAdfly
                if (unitId != null) {
                    PopupBannerController.instance.let { bannerController ->
                        val popupBannerAd = PopupBannerAd(unitId)
                        bannerController.popupAd = popupBannerAd
                        popupBannerAd.loadAd()
                        // Each setup run gets a fresh random request ID for reporting this popup
                        // banner.
                        val statInfo = AdStat.AdStatReportInfo("web", unitId, reqID = UUID.randomUUID().toString())
                        bannerController.reportInfo = statInfo
                    }
                }
            }
            general?.adUnitIdsFloatIcon?.also { floatAd ->
                Log.d(TAG, "initFloatAd-unit=$floatAd")
                sdkInitializer.initAdFlyWithListener(activity) {
                    Log.d(TAG, "initFloatAd-success")
                    // The home float unit ID is emitted on the main dispatcher; nothing is emitted
                    // when that unit is null.
                    CoroutineScope(Dispatchers.Main).launch {
                        floatAd.floatIconAdflyHome?.let { XbSdk.instance.floatUnit.emit(it) }
                    }
                }
            }
            general?.adUnitIdsLandingPage?.also { landing ->
                Log.d(TAG, "initLandingPage-unit=$landing")
                landing.landingPageAdfly?.also { unit ->
                    Log.d("AdplatformSdk", "initLandingPageAd")
                    val inst = LandingPageAd(unit)
                    sdkInitializer.landingPageAd = inst
                    inst.setAdListener(LandingPageLogListener(sdkInitializer))
                    // Loads through the SdkInitializer field that was just set, so later readers
                    // of landingPageAd see the same instance.
                    sdkInitializer.landingPageAd?.loadAd()
                }
            }
        }
    }

    /**
     * Frees the ad state of the shared singletons, not just this activity's: every
     * RewardVideoCenter slot is destroyed and cleared, and the popup wrapper, popup ad and landing
     * page ad are dropped.
     */
    fun destroyAd(activity: Activity) {
        // A later registration no longer sets up ads for this activity, and the ads it set up go.
        adSetups.remove(activity)?.cancel()
        RewardVideoCenter.getInstance.apply {
            listOf(rewardAd, interstitialAd, mrecAd).forEach { it?.destroyAd() }
            rewardAd = null
            interstitialAd = null
            mrecAd = null
        }
        PopupBannerController.instance.apply {
            adWrapper?.destroyAd()
            adWrapper = null
            popupAd = null
        }
        SdkInitializer.getInstance.landingPageAd = null
    }

    fun initializeNormal(context: Context, config: XbConfig) {
        // Stores the context in both AppContext and AuthManager, which the calls below and the
        // later registration use.
        AppContext.instance.mContext = context
        // facebook 初始化
        FacebookSdk.setApplicationId(config.facebookId)
        // The Facebook application ID is always set, but the SDK is initialized only once per
        // process.
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(context.applicationContext)

        // 启动sdk
        val appHost = config.baseHost
        AuthManager.getInstance().mContext = context
        // A host already present in HostConfig takes priority, so the configured baseHost is only
        // a fallback.
        if (HostConfig.netHost.isBlank()) {
            HostConfig.netHost = appHost
        }

        // Language and country fall back to an empty string if the locale cannot be read.
        DeviceState.systemLanguage = try {
            context.resources.configuration.locale.language
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        DeviceState.systemCountry = try {
            context.resources.configuration.locale.country
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // 初始化归因
        val appsFlyerManager = AppsFlyerManager.instance.value
        // AppsFlyer setup runs on a background coroutine, so this method returns without waiting
        // for it.
        CoroutineScope(Dispatchers.Default).launch(
            block = { initAppsFlyerSdk(appsFlyerManager, context, config.appsFlyKey) }
        )

        // The AuthAction callbacks, in order: route a URL, show the popup if an ad request is
        // ready, show a rewarded ad, report whether a rewarded ad is cached, and show the popup
        // banner.
        ActionController.setAction(ActionController.AuthAction({ activity, url ->
            RouteUtil.routeTo(activity, url)
        }, { adRequest ->
            PopupBannerController.instance.showIfReady(adRequest)
        }, { oid ->
            try {
                // The oid string is parsed as JSON into a reward request; a parse or show failure
                // is only logged, so nothing is shown.
                val dataBean = GsonHolder.getGson().fromJson(oid, RewardRequestData::class.java)
                RewardVideoCenter.getInstance.showRewardAd(dataBean, RewardVideoListener(null, Ref.ObjectRef<RewardRequestData?>().apply { element = dataBean }))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, {
            val cacheExist = RewardVideoCenter.getInstance.isAdReady()
            // Reports a SUCCESS code either way, with cacheExist telling whether a rewarded ad is
            // ready.
            ActionController.notifyActionState(ActionController.ActionName.REWARD_CACHE, ActionController.ActionCode.SUCCESS, cacheExist)
        }, {
            PopupBannerController.instance.showPopupBanner()
        }))
    }
}
