package com.torsaria.support.third

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

/**
 * The SDK's entry points into AppsFlyer.
 */
object AppsFlyerSdk {

    /**
     * Starts AppsFlyer with [devKey] for the user [customerUserId]. [onConversionData] gets the
     * conversion data once AppsFlyer has it, or null when AppsFlyer reports a failure.
     */
    fun init(devKey: String, context: Context, onConversionData: (Map<String, Any?>?) -> Unit, customerUserId: String) {
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init(devKey, ConversionListener(onConversionData), context.applicationContext)
        appsFlyer.setCustomerUserId(customerUserId)
        appsFlyer.start(context.applicationContext)
    }

    fun updateServerUninstallToken(context: Context, token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context.applicationContext, token)
    }

    fun logAppsFlyerEvent(context: Context, event: String, params: Map<String, Any>) {
        AppsFlyerLib.getInstance().logEvent(context.applicationContext, event, params)
    }

    private class ConversionListener(
        private val onConversionData: (Map<String, Any?>?) -> Unit
    ) : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(data: Map<String, Any>) {
            onConversionData(data)
        }

        override fun onConversionDataFail(error: String) {
            onConversionData(null)
        }
    }
}
