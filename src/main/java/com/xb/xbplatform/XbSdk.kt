/*
 * Acts as the single entry point a host app calls for product info, login, sharing, ads,
 * attribution, the push token and reward tasks. init must run first, because it stores the
 * application context and config that onMainCreate and logAppsFlyerEvent read later, and then
 * starts platform setup. Most methods report through an ActionCallback rather than a return value.
 * Checks made on the spot answer at once, while server work is launched on a fresh coroutine and
 * answers later through fail and success wrappers around the same callback. The share, login and
 * mobile-binding screens first register a callback with ActionController under a key and then
 * start their activity, so the screen's result has somewhere to go.
 */
package com.xb.xbplatform

import ads.PopupBannerController
import ads.RewardVideoCenter
import ads.SdkInitializer
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import api2.checkinFlow
import api2.dailyProgress
import api2.loadDailyReward
import api2.loadLoginQuery
import api2.SpinDrawRequest
import api2.RandomQueryRequest
import api2.loadReward
import api2.loadSection
import api2.loadSpinList
import api2.SpinQueryRequest
import api2.RandomRewardRequest
import app.auth.DeviceState
import com.torsaria.adfly.bean.RewardRequestData
import com.torsaria.authentication.web.ActionController
import com.torsaria.support.third.AppsFlyerSdk
import com.xb.general.base.bean.RewardedVideoBonus
import com.xb.general.widget.login.LoginComponent
import com.xb.general.widget.login.mobile.MobileComponent
import com.xb.general.widget.share.ShareComponent
import com.xb.xb_offerwall.XbOffWallManger
import com.xb.xbplatform.bean.XbProductInfo
import com.xb.xbplatform.web.XbWebControl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class XbSdk {

    private val TAG = XbSdk::class.java.name
    /**
     * Set only by init, to the application context; reading it before init, as logAppsFlyerEvent
     * does, throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * Stays null until init runs, which is how onMainCreate detects that init was skipped.
     */
    private var xbConfig: XbConfig? = null
    /**
     * A replay of 1 means a collector that subscribes after an emission still receives the most
     * recent string.
     */
    internal val floatUnit = MutableSharedFlow<String>(1)

    companion object {
        // Built on first access and shared afterwards; Kotlin's lazy synchronizes by default, so
        // concurrent first calls still get one object.
        val instance: XbSdk by lazy {
            XbSdkFactory()
        }
    }

    /**
     * Answers synchronously with the product and country code read from DeviceState; when action
     * is null nothing happens.
     */
    fun getProductInfo(action: ActionCallback?) {
        action?.onSuccess(
            SuccessResponse(
                XbProductInfo(
                    product = DeviceState.getProduct(),
                    countryCode = DeviceState.getCountryCode()
                )
            )
        )
    }

    /**
     * 初始化SDK
     */
    fun init(context: Context, config: XbConfig, action: ActionCallback?) {
        // Keeping the application context rather than the caller's context means an Activity
        // passed in is not held for the life of the SDK.
        mContext = context.applicationContext
        xbConfig = config
        // Normal setup runs before platform setup, and only platform setup reports back, through
        // InitFailCallback or InitSuccessCallback wrapping action.
        InitializeTask.initializeNormal(mContext, config)
        InitializeTask.initializeXb(mContext, config, InitFailCallback(action), InitSuccessCallback(action))
    }

    /**
     * 初始化广告，需在init之后调用
     */
    fun onMainCreate(activity: Activity) {
        // Enforces the rule that init comes first; when init was skipped, the call only logs and
        // no ad setup starts.
        if (xbConfig == null) {
            Log.e(TAG, "config is null")
            return
        }
        // Ad setup runs on Default and this returns at once; the coroutine holds the activity
        // until onMainDestroy ends it.
        InitializeTask.adSetups[activity] = CoroutineScope(Dispatchers.Default).launch {
            xbConfig?.let { InitializeTask.initializeAd(activity, it) }
        }
    }

    /**
     * 销毁广告
     */
    fun onMainDestroy(activity: Activity) {
        // Uses the same activity as the key under which onMainCreate stored its setup job.
        InitializeTask.destroyAd(activity)
    }

    fun share(context: Context, shareUrl: String?, shareFbUrl: String? = null, needUI: Boolean = true, shareType: String? = null, action: ActionCallback?) {
        try {
            // Registering before startActivity puts the callback in place before the share screen
            // can report; null URLs and a null type are passed on as empty strings.
            ActionController.registerShareAction("sdk_openShare", ShareCallback(action))
            context.startActivity(ShareComponent.newIntent(context, shareUrl ?: "", shareFbUrl ?: "", needUI, shareType ?: ""))
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    fun openLogin(context: Context, googleClientId: String? = null, action: ActionCallback?) {
        try {
            ActionController.registerLoginAction("sdk_openLogin", OpenLoginCallback(action))
            val intent = LoginComponent.newIntent(context, googleClientId)
            // NEW_TASK lets the login screen start from a non-Activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    fun openBindMobile(context: Context, action: ActionCallback?) {
        try {
            // A blank login token fails at once, before any callback is registered or any screen
            // is opened.
            if (DeviceState.getLoginToken().isBlank()) {
                action?.onFail(FailResponse("you haven't login yet"))
                return
            }
            ActionController.registerBindAction("sdk_bindMobile", OpenBindMobileCallback(action))
            val intent = MobileComponent.newIntent(context, 2)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    fun showPopupBannerAd(action: ActionCallback?) {
        try {
            // The callback is registered under POPUP_BANNER_SHOW before the banner is shown, so
            // the show outcome reaches action later; the catch only reports exceptions thrown
            // synchronously here.
            ActionController.registerAction(ActionController.ActionName.POPUP_BANNER_SHOW, ShowPopupBannerAdCallback(action))
            PopupBannerController.instance.showPopupBanner()
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    fun showRewardVideo(params: RewardedVideoBonus? = null, action: ActionCallback? = null) {
        // A shared holder lets RewardRequestBuilder fill in the request data and lets the listener
        // read the same slot later; element starts as null.
        val requestDataRef: Ref.ObjectRef<RewardRequestData?> = Ref.ObjectRef<RewardRequestData?>()
        if (params != null) {
            val callbackUrl = params.callbackUrl
            val callbackInfo = params.callbackInfo
            // 仅当回调地址和回调信息都不为空时才构造请求数据
            if (callbackUrl != null && callbackInfo != null) {
                RewardRequestBuilder(requestDataRef, params).invoke(callbackUrl, callbackInfo)
            }
        }
        // When params is null, or one of its callback fields is null, element is still null and
        // the ad is shown without request data. For example, params with callbackUrl set but
        // callbackInfo null skips the builder.
        RewardVideoCenter.getInstance.showRewardAd(requestDataRef.element, RewardVideoListener(action, requestDataRef))
    }

    fun showInterstitial(action: ActionCallback?) {
        try {
            // Success or failure is decided synchronously from the boolean that showIfReady
            // returns.
            val isReady = PopupBannerController.instance.showIfReady(null)
            if (isReady) {
                action?.onSuccess(SuccessResponse())
            } else {
                action?.onFail(FailResponse("ad is not ready"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    fun isRewardVideoReady(): Boolean {
        return RewardVideoCenter.getInstance.isAdReady()
    }

    fun showLandingPage(action: ActionCallback?){
        try {
            // Stays false unless a landing-page ad exists and reports ready; for example, a null
            // landingPageAd ends in onFail("ad is not ready").
            var isReady = false
            SdkInitializer.getInstance.apply {
                landingPageAd?.apply {
                    if (isReady()) {
                        // Inside the apply block, isReady() calls the ad's method, while this
                        // assignment sets the local flag that is read after the block.
                        isReady = true
                        show()
                    }
                }
            }
            if (isReady) {
                action?.onSuccess(SuccessResponse())
            } else {
                action?.onFail(FailResponse("ad is not ready"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /*获取积分占位图，
     */
    fun getFloatIcon(activity: Activity, width: Int = 0,height: Int = 0, canClose: Boolean = true,action: ActionCallback? = null){

        // Returns at once; loadFloatIcon runs on the main dispatcher with this instance and
        // reports through action, and width and height default to 0.
        CoroutineScope(Dispatchers.Main).launch {
            loadFloatIcon(this@XbSdk,activity,width,height,canClose,action)
        }
    }

    fun openOfferWall(context: Context) {
        // The instance is fetched and its value discarded; only the offer-wall intent is used to
        // start the activity.
        SdkInitializer.getInstance
        context.startActivity(
            XbOffWallManger.getInstance().getShowOffWallIntent(context, null)
        )
    }

    /**
     * 获取SDK的配置
     * @param section 配置的分区名
     */
    fun getConfig(section: String, action: ActionCallback?) {
        // Returns immediately; the section lookup runs on Default and answers through
        // ConfigFailure or ConfigSuccess.
        CoroutineScope(Dispatchers.Default).launch {
            loadSection(section, ConfigFailure(action), ConfigSuccess(action))
        }
    }

    /**
     * 返回用户ID
     */
    fun getUserId(): String? {
        return DeviceState.getUid()
    }

    /**
     * 是否已登录
     */
    fun isLogin(): Boolean {
        return DeviceState.isLoggedIn()
    }

    /**
     * 获取归因回传状态
     * */
    fun getAttributionStatus(action: ActionCallback?) {
        val status = DeviceState.afStatusDataPref
        // A non-blank cached status answers at once in lowercase, so "AbC" is reported as "abc";
        // otherwise the answer waits for collectAttributionStatus on the main dispatcher.
        if (status.isNotBlank()) {
            action?.onSuccess(SuccessResponse(status.lowercase()))
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                collectAttributionStatus(action)
            }
        }
    }

    /**
     * 登出
     */
    fun logout(action: ActionCallback?) {
        CoroutineScope(Dispatchers.Default).launch {
            // The package-qualified name calls the top-level logout function; an unqualified call
            // here would resolve to this member and call itself.
            com.xb.xbplatform.logout(action)
        }
    }

    /**
     * fcm推送token配置
     */
    fun setFcmToken(context: Context, token: String, action: ActionCallback?) {
        // Only a changed token is stored and sent. Calling again with the same token does nothing,
        // and action is never invoked.
        if (DeviceState.getFcmToken() != token) {
            DeviceState.fcmToken2 = token
            CoroutineScope(Dispatchers.Default).launch {
                // The package-qualified name reaches the top-level setFcmToken rather than this
                // member.
                com.xb.xbplatform.setFcmToken(action)
            }
            // The AppsFlyer uninstall token is updated right away on the calling thread, while the
            // server call is still running in its coroutine.
            AppsFlyerSdk.updateServerUninstallToken(context, token)
        }
    }

    fun isReviewing(): Boolean {
        return DeviceState.reviewing
    }

    /**
     * 推荐， 打开新的页面
     */
    fun openInvite(context: Context) {
        // Opens the invite page URL stored in DeviceState.
        XbWebControl.openLink(context, DeviceState.invitePagePref)
    }

    fun openExchange(context: Context) {
        // Opens the cash-out page URL stored in DeviceState.
        XbWebControl.openLink(context, DeviceState.cashOutPagePref)
    }

    /**
     * 获取排行榜列表
     */
    fun getRankingList(limit: Int, action: ActionCallback?) {
        CoroutineScope(Dispatchers.Default).launch {
            // The package-qualified name reaches the top-level ranking request rather than this
            // member of the same name.
            com.xb.xbplatform.getRankingList(limit, action)
        }
    }

    /**
     * 每天登录，领取奖励
     */
    fun loginReward(action: ActionCallback?) {
        try {
            // The catch covers only creating and launching the coroutine; the request's outcome
            // arrives through the two callbacks wrapping action. The same holds for each task
            // method below.
            CoroutineScope(Dispatchers.Default).launch {
                loadReward(LoginRewardFailCallback(action), LoginRewardSuccessCallback(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 每天登录，是否可以领取奖励，
     */
    fun loginQuery(action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                loadLoginQuery(LoginQueryFailCallback(action), LoginQuerySuccessCallback(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 每天签到：查询
     */
    fun checkinQuery(action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                // The api2 qualifier reaches the request function rather than this member, which
                // has the same name.
                api2.checkinQuery(CheckinQueryFailure(action), CheckinQuerySuccess(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 每天签到：领取奖励
     */
    fun checkinReward(action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                checkinFlow(CheckinRewardFailure(action), CheckinRewardSuccess(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 每天任务：累增进度
     * @param progress 进度累增数量
     */
    fun dailyIncProgress(taskName: String, progress: Int, action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                // The task name and the amount to add go to dailyProgress, whose wrappers report
                // back to action.
                dailyProgress(taskName, progress, DailyIncProgressFailure(action), DailyIncProgressSuccess(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 每天任务：领取奖励
     */
    fun dailyReward(taskName: String, action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                loadDailyReward(taskName, DailyRewardFailure(action), DailyRewardSuccess(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 每天任务：获取任务进度数据
     */
    fun dailyQuery(action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                // Qualified with api2 for the same reason as checkinQuery, since this member
                // shares the request's name.
                api2.dailyQuery(DailyQueryFailure(action), DailyQuerySuccess(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 随机点任务：查询
     */
    fun randomQuery(source: String = "default", taskVersion: String? = null, action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                // A request object is built with source, which defaults to "default" here, and is
                // executed inside the coroutine.
                RandomQueryRequest(source, taskVersion, RandomQueryFailCallback(action), RandomQuerySuccessCallback(action)).execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 随机点任务：领取奖励
     */
    fun randomReward(source: String = "default", taskVersion: String? = null, action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                RandomRewardRequest(source, taskVersion, RandomRewardFailCallback(action), RandomRewardSuccessCallback(action)).execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 抽奖
     */
    fun spinDraw(source: String? = null, taskVersion: String? = null, action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                // Unlike the random-point requests, source may be null here, and it is passed on
                // as given.
                SpinDrawRequest(source, taskVersion, SpinDrawFailCallback(action), SpinDrawSuccessCallback(action)).execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 抽奖：获取转盘列表
     */
    fun spinList(source: String? = null, taskVersion: String? = null, action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                loadSpinList(source, taskVersion, SpinListFailCallback(action), SpinListSuccessCallback(action))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 抽奖，查询次数
     */
    fun spinQuery(source: String? = null, taskVersion: String? = null, hasRewardedVideoCache: Boolean, action: ActionCallback?) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                // hasRewardedVideoCache has no default, so every caller must state it; it travels
                // with the query request.
                SpinQueryRequest(source, taskVersion, hasRewardedVideoCache, SpinQueryFailCallback(action), SpinQuerySuccessCallback(action)).execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action?.onFail(FailResponse(e.message))
        }
    }

    /**
     * 记录AppsFlyer事件
     */
    fun logAppsFlyerEvent(event: String, params: Map<String, Any>) {
        // Reads mContext, so this throws if init has not run yet.
        AppsFlyerSdk.logAppsFlyerEvent(mContext, event, params)
    }

}
