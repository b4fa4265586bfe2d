/*
 * Forwards a file chooser result Intent to a WebView ValueCallback. A single data Uri is wrapped
 * in a one-element array, and null is sent when the intent has no Uri or reading it throws.
 */
package app.ads

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

object FileChooserResultHandler : (Intent, ValueCallback<Array<Uri>>) -> Unit {
    override fun invoke(data: Intent, callback: ValueCallback<Array<Uri>>) {
        try {
            data.data?.also {
                callback.onReceiveValue(arrayOf(it))
            }
            if (data.data == null) {
                callback.onReceiveValue(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onReceiveValue(null)
        }
    }
}
