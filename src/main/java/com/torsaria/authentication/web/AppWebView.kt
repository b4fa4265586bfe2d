/*
 * Extends the SDK web view with a chain of JavaScript bridges, cookies built from base request
 * parameters, and a Compose-observable loading state. addJsProvider links each new bridge after
 * the built-in one. getCookies, onFileChoose, loadingChange and reLoad override the base view.
 * Once loadingState holds LOADING_ERROR, only reLoad moves it away.
 */
package com.torsaria.authentication.web

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.ValueCallback
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.jsbridge.DomainUtil
import app.jsbridge.JsBridge
import app.jsbridge.SdkWebView
import com.syvenia.widget.webview.JsProvider
import network.BaseParamsBuilder
import java.net.URI
import java.net.URISyntaxException

class AppWebView(context: Context) : SdkWebView(context) {

    /**
     * Tail of the bridge chain: null until the first provider is added, then seeded with the
     * built-in mJsBridge.
     */
    private var mLastJSBridger: JsBridge? = null
    private var mWebFileChoseListener: WebFileChoseListener? = null

    /**
     * Compose state, so composables that read it recompose when it changes.
     */
    var loadingState: Int by mutableStateOf(0)

    // Appends a new bridge to the end of the bridge chain
    @Synchronized
    fun addJsProvider(jsProvider: JsProvider) {
        if (mLastJSBridger == null) {
            mLastJSBridger = mJsBridge
        }
        val provider = JsBridge(jsProvider)
        // The new bridge becomes the parent of the previous tail, so the call order sets the chain
        // order.
        mLastJSBridger?.parent = provider
        mLastJSBridger = provider
    }


    override fun getCookies(url: String): List<String> {
        var domain: String? = null
        // Only http and https URLs get a root domain; a malformed URI leaves domain null, which
        // yields an empty list.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                domain = DomainUtil.getRootDomain(URI(url))
            } catch (e: URISyntaxException) {
            }
        }
        Log.d("AppUtils", "domain: $domain")
        if (domain == null) {
            return emptyArray<String>().toList();
        }
        val list = mutableListOf<String>()
        BaseParamsBuilder.getBaseParams(HashMap()).entries.forEach {
            val key = it.key
            val value = it.value
            // Non-string values are skipped; each string entry becomes "key=value; Domain=<root>;
            // Path = /".
            if (value is String) {
                val urlValue = String.format("%s=%s; Domain=%s; Path = /", key, value, domain);
                list.add(urlValue)
            }
        }
        return list
    }

    fun onAppear() {
        // The call is skipped while a page is still loading.
        if (!isLoading)
            executeJavascript("vnnative.onappear")
    }

    fun onTabSwitch() {
        if (!isLoading)
            executeJavascript("vnnative.onTabSwitch")
    }

    override fun onFileChoose(filePathCallback: ValueCallback<Array<Uri>>?, acceptType: String) {
        // With no listener set, the callback is never invoked.
        mWebFileChoseListener?.also {
            it.getFile(filePathCallback, acceptType)
        }
    }

    override fun getJsProvider(): JsProvider = AppJsProvider()

    override fun loadingChange(state: Int) {
        // An error is latched: later state changes are ignored until reLoad resets it.
        if (loadingState != LOADING_ERROR)
            loadingState = state
    }

    override fun reLoad() {
        // Set before calling super so the error latch is cleared first.
        loadingState = LOADING
        super.reLoad()
    }

    interface WebFileChoseListener {
        fun getFile(filePathCallback: ValueCallback<Array<Uri>>?, acceptType: String)
    }

    fun setWebFileChoseListener(webFileChoseListener: WebFileChoseListener) {
        mWebFileChoseListener = webFileChoseListener
    }
}
