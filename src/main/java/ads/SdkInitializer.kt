/*
 * Starts the AdFly and AppLovin MAX SDKs and reports completion through caller-supplied functions.
 * Each completion path reads RewardVideoCenter.getInstance, which creates that lazy singleton if
 * needed. initAdFlyWithListener and initMax catch setup exceptions and only print them, so their
 * callback is not run then. initAdFly has no such guard.
 */
package ads

import android.app.Application
import android.content.Context
import android.util.Log
import com.adfly.sdk.core.AdFlySdk
import com.adfly.sdk.core.SdkConfiguration
import com.adfly.sdk.interactive.InteractiveAdView
import com.adfly.sdk.interactive.LandingPageAd
import com.applovin.sdk.AppLovinSdk

/**
 *@Description 初始化ADFly
 */
class SdkInitializer() {

    companion object {
        val getInstance by lazy { SdkInitializer() }
    }

    // 落地页广告
    var landingPageAd: LandingPageAd? = null

    fun initAdFly(application: Application, appId: String, appSecret: String, onSuccess: () -> Unit) {
        // 初始化AdFly SDK
        val config = SdkConfiguration.Builder().appKey(appId).appSecret(appSecret).build()
        AdFlySdk.initialize(
            application,
            config
        ) {
            RewardVideoCenter.getInstance.javaClass
            onSuccess()

        }
    }

    fun initAdFlyWithListener(context: Context, onSuccess: () -> Unit){
        try {
            // AdFly 初始化监听
            AdFlySdk.getInstance().addInitializationListener {
                javaClass
                // 开启随机模式
                InteractiveAdView(context).setRandomIconMode(true)
                onSuccess()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

     fun initMax(context: Context, callBack: () -> Unit) {
        try {
            // MAX初始化
            AppLovinSdk.getInstance(context).mediationProvider = "max"
            AppLovinSdk.getInstance(context).initializeSdk { appLovinSdkConfiguration ->
                javaClass
                //获取当前IP所在国家
                val code: String = appLovinSdkConfiguration.countryCode
                Log.d(
                    "AdplatformSdk",
                    "AppLovinSdk|init|country:" + code + " State：" + appLovinSdkConfiguration.consentDialogState
                )
                // Ensures RewardVideoCenter exists before the caller's callback runs.
                RewardVideoCenter.getInstance.javaClass
                callBack()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

}
