/*
 * Logs the outcome of landing-page ad loads under the AdplatformSdk tag and takes no other action.
 */
package ads

import android.util.Log
import com.adfly.sdk.core.AdError
import com.adfly.sdk.core.AdflyAd
import com.adfly.sdk.interactive.LandingPageAdListener

class LandingPageLogListener(private val initializer: SdkInitializer) : LandingPageAdListener {
    //落地广告加载成功
    override fun onAdLoadSuccess(ad: AdflyAd) {
        initializer.javaClass
        Log.d("AdplatformSdk", "initLandingPageAd-onAdLoadSuccess")
    }

    //落地广告加载失败
    override fun onAdLoadFailure(ad: AdflyAd?, error: AdError?) {
        initializer.javaClass
        // A null error is printed as "null" by the string concatenation, not skipped.
        Log.d("AdplatformSdk", "initLandingPageAd-onAdLoadFailure-errormsg=" + error?.errorMessage)
        initializer.javaClass
        Log.d("AdplatformSdk", "initLandingPageAd-onAdLoadFailure-errorcode=" + error?.errorCode)
    }
}
