/*
 * Shares a URL to messaging apps. shareToMessenger uses the Facebook MessageDialog and falls back
 * to Messenger Lite, while shareToApp sends a plain-text ACTION_SEND to one package.
 * isPlatformInstalled checks for a platform's package among installed apps. The class is a lazily
 * created process-wide singleton and keeps no state of its own. Messenger results arrive through
 * the passed CallbackManager, so the calling activity must forward its activity results to that
 * manager for onResult to fire.
 */
package app.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.AppContext
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.MessageDialog

class ShareManager {
    companion object {
        val instance: ShareManager by lazy { InstanceHolder.instance }
    }

    private object InstanceHolder {
        val instance = ShareManager()
    }

    fun shareToMessenger(
        context: Context,
        url: String,
        callbackManager: CallbackManager,
        onResult: (Boolean) -> Unit
    ) {
        try {
            // Initialises the SDK on demand, using the application context.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(context.applicationContext)
            }

            val callback = object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result?) {
                    Log.d("ShareManager", if (result != null) "shareToMessenger|success" else "shareToMessenger|success_no_result")
                    onResult(result != null)
                }

                override fun onCancel() {
                    Log.d("ShareManager", "shareToMessenger|onCancel")
                    onResult(false)
                }

                override fun onError(error: FacebookException) {
                    Log.d("ShareManager", "shareToMessenger|onError:${error.message}")
                    onResult(false)
                }
            }

            // A context that is not an Activity throws ClassCastException here, and the outer
            // catch reports it as false.
            val messageDialog = MessageDialog(context as Activity)
            // Registering on callbackManager links this dialog's result to the callback above.
            messageDialog.registerCallback(callbackManager, callback)

            val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build()

            // When the dialog cannot show this content, the Lite share activity is started
            // directly instead.
            if (messageDialog.canShow(content)) {
                messageDialog.show(content)
            } else {
                // Fall back to Messenger Lite; a failed start reports nothing
                val started = try {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        component = ComponentName(
                            "com.facebook.mlite",
                            "com.facebook.mlite.share.view.ShareActivity"
                        )
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, url)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                    true
                } catch (e: Exception) {
                    false
                }
                if (started) {
                    // True is reported as soon as the activity starts, not after the user actually
                    // shares.
                    onResult(true)
                }
            }
        } catch (e: Exception) {
            Log.d("ShareManager", "shareToMessenger|Exception:${e.message}")
            onResult(false)
        }
    }

    /**
     * Returns true once the intent starts. It returns false when startActivity throws, for example
     * when the package is missing or has no matching activity.
     */
    fun shareToApp(context: Context, url: String, appPkgName: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setPackage(appPkgName)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, url)
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Log.d("ShareManager", "not install $appPkgName app")
            false
        }
    }

    /**
     * Maps the platform to its package name, and Line and System take the else branch.
     */
    fun isPlatformInstalled(context: Context, platform: Platform) = when (platform) {
        Platform.WhatsApp -> "com.whatsapp"
        Platform.Messenger -> "com.facebook.orca"
        Platform.Facebook -> "com.facebook.katana"
        Platform.Telegram -> "org.telegram.messenger"
        Platform.Instagram -> "com.instagram.android"
        else -> ""
    }.run { AppContext.instance.mContext.packageManager.getInstalledPackages(0).any { it.packageName == this } }
}
