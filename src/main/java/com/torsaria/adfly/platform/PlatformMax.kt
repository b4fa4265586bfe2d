/*
 * Entry point to AppLovin MAX, with one lazily created shared instance. It initialises the SDK,
 * builds banner views through BannersAd and destroys them. init sets the mediation provider to
 * "max" before calling initializeSdk, and callBack runs only once the SDK hands back its
 * configuration.
 */
package com.torsaria.adfly.platform

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View

import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.torsaria.adfly.max.BannersAd

class PlatformMax : IPlatform {
    val TAG = "PlatformMax"
    companion object {
        /**
         * 懒汉单例模式
         */
        val instance: PlatformMax by lazy {
            PlatformMax()
        }
    }

    fun createBannerAd(
        activity: Activity,
        position: String,
        adUnitId: String,
        onAdLoad: () -> Unit = {}
    ): View {
        // A new BannersAd is made on every call, and onAdLoad is passed through to it unchanged.
        return BannersAd().createBannerAd(activity, position, adUnitId, onAdLoad)
    }


    fun destroyMaxAdView(view: View) {
        // Views that are not a MaxAdView are left untouched.
        if (view is MaxAdView) {
            view.destroy()
        }
    }

    override fun init(context: Context, callBack: () -> Unit) {
        AppLovinSdk.getInstance(context).mediationProvider = "max"
        AppLovinSdk.getInstance(context)
            .initializeSdk { sdkConfiguration: AppLovinSdkConfiguration ->
                Log.d(
                    TAG,
                    "AppLovinSdk|init|country:${sdkConfiguration.countryCode} State：${sdkConfiguration.consentDialogState}"
                )
                callBack()
            }
    }
}
