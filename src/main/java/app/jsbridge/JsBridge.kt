/*
 * Routes a string request from a web page to a method of a JsProvider. Construction indexes the
 * provider's public methods that carry JsMethod, keyed by the annotation's value. dispatch parses
 * the request and invokes the matching method with the parsed JsRequest, or hands the raw data to
 * the parent bridge when the name is unknown. Unknown names and methods that throw are answered
 * with an error result through the request's callback.
 */
package app.jsbridge

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import com.syvenia.widget.webview.JsProvider
import java.lang.reflect.Method

class JsBridge(val provider: JsProvider) {
    val tag = "c"

    val processor: JsParser = JsonJsParser()

    val methodsByName: HashMap<String, Method> = HashMap()

    var parent: JsBridge? = null

    init {
        registerAnnotatedMethods()
    }

    /**
     * Returns true only when this bridge or a parent ran a provider method without throwing. A
     * parse failure returns false and sends no reply, since there is no request to answer.
     */
    fun dispatch(activity: Activity, webView: WebView, pageUrl: String, requestData: String): Boolean {
        var r = false
        val jsRequest: JsRequest
        try {
            jsRequest = processor.parse(activity, webView, pageUrl, requestData)
        } catch (e: JsParseException) {
            e.printStackTrace()
            return false
        }

        Log.d(tag, "jsRequestData: $jsRequest")
        val methodName = jsRequest.methodName
        if (methodsByName.containsKey(methodName)) {
            val method = methodsByName[methodName]
            if (method != null) {
                try {
                    method.invoke(provider, jsRequest)
                    r = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    jsRequest.callback.respond(JsResult.error(11, e.message))
                }
                return r
            }
        } else if (parent != null) {
            // The parent receives the raw data and parses it again with its own parser.
            return parent!!.dispatch(activity, webView, pageUrl, requestData)
        }

        if (!r) {
            Log.w(tag, "not found method: $methodName")
            // 方法未找到
            val result = JsResult.error(10, "method not found.")
            jsRequest.callback.respond(result)
        }

        return r
    }

    fun registerAnnotatedMethods() {
        try {
            var clz: Class<*>? = provider.javaClass
            // getMethods already includes inherited public methods, so superclasses are scanned
            // again, and a later entry under the same name replaces an earlier one.
            while (clz != null && clz != Any::class.java) {
                val methods = clz.methods
                for (method in methods) {
                    //@JsMethod注解是否存在给定方法中
                    val anno = method.getAnnotation(JsMethod::class.java)
                    if (anno != null) {
                        this.methodsByName[anno.value] = method
                    }
                }
                clz = clz.superclass
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
