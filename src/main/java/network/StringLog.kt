package network

import android.util.Log

/**
 * Writes this text to the debug log, e.g. "newUrl=$url".log() or "login-data=$data".log(TAG).
 */
fun String.log(tag: String = "XbSdk") {
    Log.d(tag, this)
}
