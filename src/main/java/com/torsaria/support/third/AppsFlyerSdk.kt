package com.torsaria.support.third

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import java.util.concurrent.atomic.AtomicBoolean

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
        // AppsFlyer answers again each time the app comes to the foreground; only the first answer
        // is passed on, as onConversionData may run once.
        private val answered = AtomicBoolean(false)

        override fun onConversionDataSuccess(data: Map<String, Any>) {
            if (!answered.getAndSet(true)) onConversionData(data)
        }

        override fun onConversionDataFail(error: String) {
            if (!answered.getAndSet(true)) onConversionData(null)
        }
    }
}
