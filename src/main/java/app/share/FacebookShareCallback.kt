/*
 * Reduces the Facebook SDK share outcome to one boolean, logging each case under the ShareManager
 * tag. The result is true only for onSuccess with a non-null result, and false for a null result,
 * a cancel or an error.
 */
package app.share

import android.util.Log
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

class FacebookShareCallback(private val callback: (Boolean) -> Unit) :
    FacebookCallback<Sharer.Result> {
    override fun onSuccess(result: Sharer.Result?) {
        if (result != null) {
            Log.d("ShareManager", "shareToFacebook|success")
            callback(true)
        } else {
            // no result, treat as not shared
            Log.d("ShareManager", "shareToFacebook|success_no_result")
            callback(false)
        }
    }

    override fun onCancel() {
        Log.d("ShareManager", "shareToFacebook|onCancel")
        callback(false)
    }

    override fun onError(error: FacebookException) {
        // The error message follows onError directly in the log text, with no separator.
        Log.d("ShareManager", "shareToFacebook|onError${error.message}")
        callback(false)
    }
}
