/*
 * Lazily created singleton holding an Android Context; assign mContext before any read.
 */
package app

import android.content.Context

class AppContext {
    lateinit var mContext: Context

    companion object {
        val instance: AppContext by lazy {
            AppContext()
        }
    }
}
