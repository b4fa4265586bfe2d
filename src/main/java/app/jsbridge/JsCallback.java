/*
 * Replies to a page by loading a javascript: URL that calls the named callback with the JsResult
 * as JSON text. Nothing is loaded, and an error is logged, when the callback name is empty, the
 * WebView is gone or the page has moved.
 */
package app.jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class JsCallback {

    /**
     * Held weakly so a pending callback does not keep the WebView alive; once the WebView is
     * collected, respond only logs.
     */
    public WeakReference<WebView> webViewRef;
    public String originalUrl;
    public String callbackName;

    public JsCallback(WebView webView, String originalUrl, String callback) {
        this.webViewRef = new WeakReference<>(webView);
        this.originalUrl = originalUrl;
        this.callbackName = callback;
    }

    public void respond(JsResult result) {
        if (TextUtils.isEmpty(callbackName)) {
            Log.e("JsCall", "callback is empty.");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // A null msg or params becomes JSON null, so JsResult.error still yields a complete
        // object.
        jsonObject.addProperty("ret", result.ret);
        jsonObject.addProperty("msg", result.msg);
        jsonObject.add("params", result.params);

        String json = jsonObject.toString();
        // Escape for embedding inside a single-quoted JavaScript string literal.
        String escaped = json.replace("\\", "\\\\").replace("'", "\\'");
        // With callbackName cb, the page runs cb('...') with the escaped JSON text as its one
        // string argument.
        String js = String.format(Locale.ENGLISH, "javascript:%s('%s')", callbackName, escaped);
        WebView webView = webViewRef.get();
        if (webView == null) {
            Log.e("JsCall", "webView is null.");
            return;
        }

        // Only deliver the result if the page still has the same host and path.
        String current = webView.getUrl();
        boolean isSafe = false;
        URL url = null;
        URL currentUrl = null;
        try {
            url = new URL(originalUrl);
        } catch (MalformedURLException e) {
        }
        try {
            currentUrl = new URL(current);
        } catch (MalformedURLException e) {
        }
        // An unparseable or null URL on either side leaves isSafe false. Query and fragment are
        // not compared, so adding ?x=1 still passes.
        if (url != null && currentUrl != null) {
            isSafe = TextUtils.equals(url.getHost(), currentUrl.getHost())
                    && TextUtils.equals(url.getPath(), currentUrl.getPath());
        }
        if (!isSafe) {
            Log.e("JsCall", String.format("ur changed, url: %s , current: %s",
                    originalUrl, current));
            return;
        }
        webView.loadUrl(js);
    }
}
