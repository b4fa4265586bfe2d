package app.ads

import android.util.Log
import app.auth.AuthManager
import app.auth.DeviceState
import kotlin.concurrent.thread

/**
 * Start-up work of DeviceState. DeviceState also locks on this object while it creates the
 * installation id file.
 */
object AppSetup {

    /**
     * Reads the advertising id on a background thread (the fallback lookup of AdIdFetcher refuses
     * the main thread) and stores it as DeviceState.googleId2, which requests send as advertiser_id
     * and adid. When no id can be read, the one stored by an earlier launch is kept.
     */
    fun setUp() {
        val context = AuthManager.instance.mContext
        thread(name = "AppSetup-adid") {
            // AdIdFetcher passes errors to its first callback and the id to its second.
            AdIdFetcher(context, { error ->
                Log.w("AppSetup", "advertising id unavailable: $error")
            }, { adId ->
                if (adId.isNotBlank()) {
                    DeviceState.googleId2 = adId
                }
            }).fetch()
        }
    }
}
