/*
 * Shares a link to a chosen messaging app, reports the outcome and closes itself. newIntent packs
 * the URLs and options into extras, and lazy properties read them back. Content either shares at
 * once to the platform named by dest or shows ShareScreen, whose picks go to doShare. doShare
 * sends each platform's result through one callback that reports SUCCESS or FAIL to
 * ActionController and then finishes. Facebook and Messenger results arrive later through
 * callbackManager, which onActivityResult must feed.
 */
package com.xb.general.widget.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import app.share.FacebookShareCallback
import app.share.Platform
import app.share.ShareManager
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.torsaria.authentication.web.ActionController
import com.xb.general.widget.base.BaseComponent

class ShareComponent : BaseComponent() {
    /**
     * One instance is shared by the Messenger and Facebook flows. Its registered callbacks only
     * fire because onActivityResult forwards results to it.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object {
        private const val LINK_URL = "LINK_URL"
        private const val LINK_FB_URL = "LINK_FB_URL"
        // The key's text differs from the constant's name, but newIntent and the needUI reader
        // both go through this constant, so they stay matched.
        private const val NEED_UI = "SHARE_SOURCE"
        private const val SHARE_DEST = "SHARE_DEST"

        // dest is only used when needUI is false. It is matched case-insensitively against
        // Platform.key, and no match falls back to the system chooser.
        fun newIntent(
            context: Context,
            url: String,
            fburl: String,
            needUI: Boolean = true,
            dest:String? = ""
        ): Intent {
            val intent = Intent(context, ShareComponent::class.java)
            intent.putExtra(LINK_URL, url)
            intent.putExtra(LINK_FB_URL, fburl)
            intent.putExtra(NEED_UI, needUI)
            intent.putExtra(SHARE_DEST, dest)
            return intent
        }
    }

    /**
     * Each value is read from the launch intent on first use. A missing extra gives an empty
     * string, or true for needUI.
     */
    private val url: String by lazy { intent.getStringExtra(LINK_URL) ?: "" }
    private val fburl: String by lazy { intent.getStringExtra(LINK_FB_URL) ?: "" }
    private val needUI: Boolean by lazy { intent.getBooleanExtra(NEED_UI, true) }
    private val dest: String by lazy { intent.getStringExtra(SHARE_DEST)?:"" }

    private fun doShare(platform: Platform, url: String, fburl: String, callbackManager: CallbackManager?) {
        val shareManager = ShareManager.instance
        // Every branch below ends through this callback. It maps true or false to SUCCESS or FAIL,
        // reports that through ActionController.shareState, and then finishes the component.
        val callback: (Boolean) -> Unit = {
            val code = if(it) ActionController.ActionCode.SUCCESS
                        else ActionController.ActionCode.FAIL
            ActionController.shareState(code)
            finish()
        }
        Log.d("ShareManager", "shareUrl url:$url, fburl:$fburl")
        // This is set when the target app is missing or could not be opened. The toast is shown
        // after the when block.
        var needAlert = false
        when (platform) {
            Platform.WhatsApp -> {
                if (shareManager.isPlatformInstalled(this, Platform.WhatsApp)) {
                    // The URL is placed into the scheme unencoded. openIntentUrl returns false
                    // when nothing handles the intent.
                    val result = openIntentUrl("whatsapp://send?text=$url", "not install wa app")
                    callback(result)
                } else {
                    needAlert = true
                    Log.d("ShareManager", "not install WhatsApp")
                    callback(false)
                }
            }
            Platform.Messenger -> {
                if (shareManager.isPlatformInstalled(this, Platform.Messenger)) {
                    if (callbackManager != null) {
                        // fburl is preferred when it is non-empty. For example, url "a" with fburl
                        // "" shares "a", while fburl "b" shares "b". The result comes later
                        // through callbackManager, not here.
                        val shareUrl = if (TextUtils.isEmpty(fburl)) {
                            url
                        } else {
                            fburl
                        }
                        shareManager.shareToMessenger(this, shareUrl, callbackManager, callback)
                    }

                } else {
                    needAlert = true
                    Log.d("ShareManager", "not install Messenger")
                    callback(false)
                }
            }
            Platform.Line -> {
                val result = openIntentUrl("line://msg/text/$url", "not install line app")
                if(!result){
                    needAlert = true
                }
                callback(result)
            }
            Platform.Facebook -> {
                if (shareManager.isPlatformInstalled(this, Platform.Facebook)) {
                    if (callbackManager != null) {
                        val shareUrl = if (TextUtils.isEmpty(fburl)) {
                            url
                        } else {
                            fburl
                        }
                        shareToFacebook(shareUrl, callbackManager, callback)
                    }
                } else {
                    needAlert = true
                    Log.d("ShareManager", "not install Facebook")
                    callback(false)
                }
            }
            Platform.Telegram -> {
                if (shareManager.isPlatformInstalled(this, Platform.Telegram)) {
                    // The URL is handed to the Telegram package through ShareManager.shareToApp,
                    // and its Boolean result is reported directly.
                    val result = shareManager.shareToApp(this, url, "org.telegram.messenger")
                    callback(result)
                } else {
                    needAlert = true
                    Log.d("ShareManager", "not install Telegram")
                    callback(false)
                }
            }
            Platform.Instagram -> {
                if (shareManager.isPlatformInstalled(this, Platform.Instagram)) {
                    val result = shareManager.shareToApp(this, url, "com.instagram.android")
                    callback(result)
                } else {
                    needAlert = true
                    Log.d("ShareManager", "not install Instagram")
                    callback(false)
                }
            }
            // Success is reported as soon as the chooser starts, whatever the user then picks or
            // cancels.
            Platform.System -> {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, url)
                val shareIntent = Intent.createChooser(sendIntent, "share")
                startActivity(shareIntent)
                callback(true)
            }
        }

        // This runs after the callback has already called finish(). The toast still uses this
        // component as its context.
        if(needAlert) {
            Toast.makeText(
                this,
                "You have not installed this application",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns true once startActivity succeeds. Any exception, such as no activity handling the
     * URI, is logged with msg and gives false.
     */
    private fun openIntentUrl(uri: String, msg: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            true
        } catch (e: Exception) {
            Log.d("ShareManager", msg)
            false
        }
    }

    /**
     * Sends the text to Facebook Lite's explicit component. If that app is absent, startActivity
     * throws and false is returned.
     */
    private fun openFacebookLite(shareUrl: String): Boolean {
        try {
            val componentName = ComponentName("com.facebook.lite", "com.facebook.lite.MainActivity")
            val fbIntent = Intent(Intent.ACTION_SEND)
            fbIntent.component = componentName
            fbIntent.type = "text/plain"
            fbIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
            fbIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(fbIntent)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Initializes the Facebook SDK if needed and registers the callback on the dialog, so
     * native-dialog results reach it through callbackManager and FacebookShareCallback. The Lite
     * path reports success immediately because it returns no result. Any exception is logged and
     * reported as failure.
     */
    private fun shareToFacebook(
        shareUrl: String,
        callbackManager: CallbackManager,
        callback: (Boolean) -> Unit
    ) {

        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(applicationContext)
            }
            val shareDialog = ShareDialog(this)
            shareDialog.registerCallback(callbackManager, FacebookShareCallback(callback))
            val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .build()
            // Native app first, then Facebook Lite, then the default share dialog
            if (shareDialog.canShow(content, ShareDialog.Mode.NATIVE)) {
                shareDialog.show(content, ShareDialog.Mode.NATIVE)
            } else if (openFacebookLite(shareUrl)) {
                callback(true)
            } else if (shareDialog.canShow(content)) {
                shareDialog.show(content)
            }
        } catch (e: Exception) {
            Log.d("ShareManager", "shareToFacebook|Exception:$e")
            callback(false)
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun Content() {
        if (!needUI) {
            // When there is no UI, the platform comes from dest, with System as the default. fburl
            // is passed empty, so Facebook and Messenger share url.
            val platform = Platform.values().find { it.key.equals(dest, true)} ?: Platform.System
            doShare(platform, url, "", callbackManager)
        } else {
            // A platform picked on the screen runs doShare with both URLs. Closing only finishes
            // the component and reports no share state.
            ShareScreen(
                closeClick = { finish() },
                shareEvent = { doShare(it, url, fburl, callbackManager) }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, Facebook SDK dialogs would never deliver their results to the
        // registered callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
