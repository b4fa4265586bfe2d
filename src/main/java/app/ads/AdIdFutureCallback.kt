/*
 * Adapts a future of AdvertisingIdInfo to two plain callbacks: success passes the ID string, empty
 * when the result is null, and failure prints the throwable and calls onFailure.
 */
package app.ads

import android.util.Log
import androidx.ads.identifier.AdvertisingIdInfo
import com.google.common.util.concurrent.FutureCallback

class AdIdFutureCallback(
    private val onSuccess: (String) -> Unit,
    private val onFailure: () -> Unit,
) : FutureCallback<AdvertisingIdInfo> {
    override fun onSuccess(result: AdvertisingIdInfo?) {
        val adId = result?.id ?: ""
        Log.e("p.e", "googleId=$adId")
        onSuccess(adId)
    }

    override fun onFailure(t: Throwable) {
        t.printStackTrace()
        onFailure()
    }
}
