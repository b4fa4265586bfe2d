/*
 * Sends attribution data to the backend only while DeviceState.afFlag is unset and the SDK is
 * initialized. A successful report sets afFlag, so later calls skip sending.
 */
package analytics

import app.auth.DeviceState
import network.AuthApiService

class AppsFlyerManager {
    val apiLazy = lazy { AuthApiService() }

    companion object {
        val instance = lazy { AppsFlyerManager() }
    }

    suspend fun initAppsFlyer(afData: Map<String, Any?>) {
        if (!DeviceState.afFlag && DeviceState.sdkInitialized) {
            apiLazy.value.reportAppsFlyer(HashMap(afData)){
                it.onSuccess(AfDataCallback(this@AppsFlyerManager))
            }
        }
    }
}
