/*
 * Hosts an AppWebView inside a Compose screen, loads the URL passed in the launch intent, and can
 * show a title bar. init creates the web view and registers the file-chooser launcher. Content
 * places that view on screen, and destroy releases it. When the page asks for a file, getFile
 * stores the page's callback and opens an image picker, and the launcher's result handler then
 * answers that stored callback. Back presses first step back through the web view's history.
 */
package com.xb.general.widget.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ads.FileChooserResultHandler
import com.torsaria.authentication.web.AppWebView
import com.xb.general.widget.base.BaseComponent
import com.xb.general.widget.ui.widget.TitleBar

class WebActivity : BaseComponent(), AppWebView.WebFileChoseListener {
    private var mFileChooseLauncher: ActivityResultLauncher<Intent>? = null
    var webView: AppWebView? = null
    /**
     * Read once from the launch intent. A missing extra becomes an empty string, which init treats
     * as nothing to load.
     */
    private val link: String by lazy {
        intent.getStringExtra(LINK) ?: ""
    }
    /**
     * Defaults to 0, which shows the title bar. Any other value hides it.
     */
    private val full: Int by lazy {
        intent.getIntExtra(FULL, 0)
    }
    private var mValueCallback: ValueCallback<Array<Uri>>? = null;


    private fun initFileChooser() {
        webView?.setWebFileChoseListener(this)
        // An activity result launcher can only be registered before the activity is started, so
        // this depends on init being called that early.
        mFileChooseLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                    val data = it?.data
                    val valueCallback = mValueCallback
                    // Hand the picked result to the web view only when both are present
                    if (data != null && valueCallback != null)
                        FileChooserResultHandler.invoke(data, valueCallback)
                } else {
                    // On cancel, failure or a result with no data the page gets null, so its
                    // pending file request is answered and another one can be made.
                    mValueCallback?.onReceiveValue(null)
                    mValueCallback = null
                }
            }

    }

    @Composable
    override fun Content() {
        BaseScreen {
            Column(
                modifier = it,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (full == 0) {
                    TitleBar(onBackClick = {
                        finish()
                    })
                }
                SdkWebScreen(it, webView)
            }
        }
    }

    override fun destroy() {
        webView?.destroy()
    }

    override fun getFile(
        valueCallback: ValueCallback<Array<Uri>>?,
        acceptType: String
    ) {
        // Kept so the launcher's result handler can answer the page once the picker returns.
        mValueCallback = valueCallback
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, acceptType.ifEmpty { "*/*" })
        mFileChooseLauncher?.launch(intent)
    }

    override fun init() {
        // Created here so the view exists before Content hands it to SdkWebScreen. A null view
        // would leave the screen empty.
        webView = AppWebView(this)
        initFileChooser()
        if (link.isNotBlank()) {
            webView?.loadUrl(link)
        }
    }

    override fun onBackPressed() {
        // When goBack returns false there is no page history left, so the activity's default back
        // handling runs.
        if (webView?.goBack() == false)
            super.onBackPressed()
    }

    companion object {
        fun newIntent(context: Context, from: String?, link: String?, full: Int): Intent {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(LINK, link)
            intent.putExtra(FROM, from)
            intent.putExtra(FULL, full)
            return intent
        }

        const val FULL = "full"
        const val LINK = "link"
        const val FROM = "from"
    }
}
