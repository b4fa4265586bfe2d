/*
 * Hosts one WebView inside a FrameLayout and connects it to a JsBridge, so page script can call
 * provider methods and native code can call page functions. Construction builds and configures the
 * WebView, and its clients report page start, progress, finish and errors to subclasses through
 * loadingChange. Subclasses supply the JsProvider, the cookies written before each loadUrl, and
 * file choosing. Script calls arrive off the UI thread and are posted to the main looper before
 * dispatch, while executeJavascript turns Kotlin values into a JS call string. After destroy,
 * loadUrl and reLoad throw.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.syvenia.widget.webview.JsProvider

/**
 * h5
 */
abstract class SdkWebView(context: Context) : FrameLayout(context) {
    private val TAG = "SdkWebView"

    private val RQ_LOGIN = 1001
    private val RQ_BIND = 1002

    private var mJsLoginCallbackFunc: String? = null

    private var mJsBindCallbackFunc: String? = null
    /**
     * Set in initWebView and cleared by destroy. The script entry point skips dispatch while it is
     * null.
     */
    var mJsBridge: JsBridge? = null
    val LOADING = 0        //加载开始
    val LOADING_SUCCESS = 1 //加载成功
    val LOADING_ERROR = 2  //加载失败
    /**
     * True from onPageStarted until onPageFinished, and read through isLoading.
     */
    var mLoading = false

    // 核心webview控件
    private var webView: WebView? = null

    private val mJSInterface = object : Any() {
        @JavascriptInterface
        fun jsbridge(data: String?) {
            Log.d("appwebview", "3=====:$data")
            // WebView calls interface methods on a background thread, but webView.url and dispatch
            // need the UI thread, so the work is posted to the main looper. A null data or url, or
            // a context that is not an Activity, throws here and the request is dropped.
            Handler(Looper.getMainLooper()).post {
                try {
                    if (webView != null && mJsBridge != null) {
                        var url = webView!!.url
                        mJsBridge!!.dispatch(context as Activity, webView!!, url!!, data!!)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * initWebView calls the abstract getJsProvider while this constructor runs, before subclass
     * properties are initialized. A null provider throws, the exception is caught here, and no
     * WebView is added.
     */
    init {
        try {
            initWebView()
            addView(webView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initWebView() {
        // 创建并加入视图
        webView = WebView(context)

        mJsBridge = JsBridge(getJsProvider()!!)
        // Page script calls window.<jsInterfaceName>.jsbridge(data), and destroy removes the
        // interface by the same name.
        webView?.addJavascriptInterface(mJSInterface, jsInterfaceName)

        val settings = this.webView?.settings
        settings?.javaScriptEnabled = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        // ======优化代码=====
        //web页面宽高铺满屏幕
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        // 缩放
        settings?.setSupportZoom(true)
        settings?.builtInZoomControls = true
        settings?.displayZoomControls = false
        // Fixed at 100 so the system font-size setting does not rescale page text.
        settings?.textZoom = 100
        settings?.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
        // h5
        settings?.allowFileAccess = true
        settings?.domStorageEnabled = true
        settings?.databaseEnabled = false
        settings?.setAppCacheEnabled(false)
        settings?.defaultTextEncodingName = "UTF-8"
        settings?.setNeedInitialFocus(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webView?.setWebViewClient(object : WebViewClient() {
            // Market links open in the store app and then finish the hosting Activity, even if the
            // store could not start. Other URLs load in this WebView. True is always returned, so
            // no outside browser handles them.
            override fun shouldOverrideUrlLoading(view: WebView, request: android.webkit.WebResourceRequest): Boolean {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val url =
                            request.url.toString()
                        if (url.startsWith("market://")) {
                            // 启动外部应用
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                intent.setPackage("com.android.vending")
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // 退出activity
                            try {
                                (context as Activity).finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {
                            view.loadUrl(url)
                            return true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }

            // The older string-based callback uses the same routing, except that a market link
            // does not finish the Activity.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    if (url.startsWith("market://")) {
                        // 启动外部应用
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(url)
                            intent.setPackage("com.android.vending")
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        return true
                    } else {
                        view.loadUrl(url)
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mLoading = false
                // If the page finishes short of 100 percent progress, mLoading is cleared but no
                // state is reported.
                if (view.progress == 100) {
                    loadingChange(LOADING_SUCCESS)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mLoading = true
                loadingChange(LOADING)
            }

            override fun onReceivedError(
                view: WebView,
                request: android.webkit.WebResourceRequest,
                error: android.webkit.WebResourceError
            ) {
                super.onReceivedError(view, request, error)

                // Only main-frame failures count, so a failed image or script inside the page is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame) {
                    loadingChange(LOADING_ERROR)
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)

                var statusCode = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    statusCode = errorResponse.statusCode
                }
                // There is no main-frame test here, so a 404 for a single image reports
                // LOADING_ERROR, while a 403 or 502 reports nothing.
                if (statusCode == 404 || statusCode == 500) {
                    loadingChange(LOADING_ERROR)
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The default handler cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error)
                loadingChange(LOADING_ERROR)
            }
        })

        // 主要用于监控网页进度
        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // This fires on each progress step, so success may be reported several times for
                // one page, for example at 85 and at 100, and again from onPageFinished.
                if (newProgress > 80) {
                    loadingChange(LOADING_SUCCESS)
                }
            }

            override fun onShowFileChooser(
                view: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: WebChromeClient.FileChooserParams
            ): Boolean {
                val acceptType = if (params.acceptTypes.size > 0) params.acceptTypes[0] else "*/*"
                onFileChoose(callback, acceptType)
                return true
            }
        })
    }

    private fun setCookies(url: String) {
        // Cookies are written for the URL before it loads, so the first request carries them.
        val cookies = getCookies(url)
        syncCookie(context, url, cookies)
    }

    private fun syncCookie(context: Context, url: String, cookies: List<String>?) {
        if (cookies == null || cookies.size == 0) {
            return
        }

        // CookieSyncManager needs createInstance before getInstance is used, and sync then flushes
        // the cookies set in the loop.
        CookieSyncManager.createInstance(context)
        val instance = CookieManager.getInstance()
        instance.setAcceptCookie(true)
        for (cooie in cookies) {
            instance.setCookie(url, cooie)
        }
        CookieSyncManager.getInstance().sync()
    }

    fun destroy() {
        // The page is blanked and the history cleared while the WebView is still usable. The
        // bridge and interface are then dropped so late script calls do nothing, and destroy comes
        // last. Afterwards goBack returns false and executeJavascript returns at once.
        try {
            removeAllViews()
            webView?.let {
                //加载null内容
                it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                //清除历史记录
                it.clearHistory()

                val parent = it.parent as ViewGroup?
                if (parent != null) {
                    parent.removeView(it)
                }
                mJsBridge = null
                it.removeJavascriptInterface(jsInterfaceName)
                it.destroy()
                webView = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returning null or an empty list skips cookie writing for that load.
     */
    abstract fun getCookies(url: String): List<String>?

    abstract fun getJsProvider(): JsProvider?


    /**
     * 在webview后退
     */
    fun goBack(): Boolean {
        try {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Receives LOADING, LOADING_SUCCESS or LOADING_ERROR, and the same state can arrive several
     * times in a row.
     */
    abstract fun loadingChange(state: Int)  //加载状态改变

    /**
     * 是否在加载中
     */
    val isLoading: Boolean
        get() = mLoading

    /**
     * web加载
     */
    fun loadUrl(url: String) {
        setCookies(url)
        webView!!.loadUrl(url)
    }

    /**
     * callback comes from onShowFileChooser, and acceptType is a single MIME type.
     */
    abstract fun onFileChoose(callback: ValueCallback<Array<Uri>>?, acceptType: String)

    open fun reLoad() {
        webView!!.reload()
    }

    companion object {
        /**
         * Shared by addJavascriptInterface and removeJavascriptInterface, so both use the same
         * name.
         */
        private val jsInterfaceName = "xblocal"

        /**
         * Strings become quoted literals and arrays become bracketed lists. Anything else, null
         * included, is written as its toString text, so numbers and booleans pass through, but
         * other objects need text that is a valid JS expression.
         */
        private fun object2JsParams(o: Any?): String {
            if (o is String) {
                // escape so the value stays a single JS string literal
                val escaped = o.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                // Backslashes are doubled before the other escapes so the added ones are not
                // doubled again; for example, it's becomes 'it\'s'. U+2028 and U+2029 are escaped
                // because older JS engines end string literals at them.
                return "'" + escaped + "'"
            } else if (o is Array<*>
                || o is BooleanArray
                || o is ByteArray
                || o is CharArray
                || o is ShortArray
                || o is IntArray
                || o is LongArray
                || o is FloatArray
                || o is DoubleArray
            ) {
                return array2JsParams(o)
            }

            return o.toString()
        }

        private fun array2JsParams(o: Any?): String {
            val sb = StringBuilder()
            sb.append("[")
            // Reflective access reads object and primitive arrays alike, and nested arrays
            // recurse, so arrayOf(intArrayOf(1, 2), null) becomes [[1,2],null].
            for (i in 0 until java.lang.reflect.Array.getLength(o)) {
                if (i > 0) {
                    sb.append(",")
                }

                val item = java.lang.reflect.Array.get(o, i)
                sb.append(object2JsParams(item))
            }
            sb.append("]")

            return sb.toString()
        }
    }

    /**
     * Builds function(args) and runs it in the page: executeJavascript("onLogin", "ok", 3)
     * evaluates onLogin('ok',3). The function name is inserted as given and the result is
     * discarded. Nothing happens after destroy, and WebView requires the UI thread for this call.
     */
    fun executeJavascript(function: String, vararg params: Any?) {
        if (webView == null) {
            return
        }

        val sb = StringBuilder()
        sb.append(function).append("(")
        for (i in params.indices) {
            if (i > 0) {
                sb.append(",")
            }
            sb.append(object2JsParams(params[i]))
        }
        sb.append(")")

        val js = sb.toString()
        Log.d(TAG, "evaluateJavascript: $js")

        webView!!.evaluateJavascript(js, null)
    }
}
