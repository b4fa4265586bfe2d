/*
 * Starts the AppsFlyer SDK and suspends until its callback delivers attribution data. It then adds
 * the elapsed time and stores the data and its af_status in DeviceState. Next it emits the status
 * through AuthManager's afStatusFlow and passes the data to the manager for reporting. Any
 * failure, including a null SDK result, is only logged.
 */
package analytics

import android.content.Context
import android.util.Log
import app.auth.AuthManager
import app.auth.DeviceState
import com.torsaria.support.third.AppsFlyerSdk
import kotlin.coroutines.suspendCoroutine

suspend fun initAppsFlyerSdk(manager: AppsFlyerManager, context: Context, appsFlyerId: String) {
    try {
        val startTime = System.currentTimeMillis()
        val afData = suspendCoroutine<Map<String, Any?>> { continuation ->
                AppsFlyerSdk.init(
                    appsFlyerId,
                    context,
                    AfInitCallback(continuation),
                    DeviceState.uid2 // 传入用户ID
                )
        } as MutableMap<String, Any?>
        // spend is the number of milliseconds the SDK took, for example a start at 1000 and a
        // resume at 1450 gives 450.
        afData["spend"] = System.currentTimeMillis() - startTime
        DeviceState.sharedParams = afData
        // A missing key becomes the text "null" rather than a null value.
        val afStatus = afData["af_status"].toString()
        DeviceState.afStatusDataPref = afStatus
        AuthManager.instance.afStatusFlow.emit(afStatus)

        manager.initAppsFlyer(afData)
    } catch (e: Exception) {
        Log.d("AppsFlyerManager", "initAppsFlyer|Exception=${e.message}")
    }
}
