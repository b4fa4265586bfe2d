/*
 * Starts the AndroidX advertising ID lookup and routes its outcome through AdIdFutureCallback on
 * one shared cached thread pool. When no provider is available, or the call throws, onFailure runs
 * synchronously on the caller's thread.
 */
package app.ads

import android.content.Context
import androidx.ads.identifier.AdvertisingIdClient
import com.google.common.util.concurrent.Futures
import java.util.concurrent.Executors

object AdIdProvider {
    private val executor = Executors.newCachedThreadPool()

    fun fetchAdId(context: Context, onSuccess: (String) -> Unit, onFailure: () -> Unit) {
        try {
            if (AdvertisingIdClient.isAdvertisingIdProviderAvailable(context)) {
                Futures.addCallback(
                    AdvertisingIdClient.getAdvertisingIdInfo(context),
                    AdIdFutureCallback(onSuccess, onFailure),
                    executor
                )
            } else {
                onFailure()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFailure()
        }
    }
}
