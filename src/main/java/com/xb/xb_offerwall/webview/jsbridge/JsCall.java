/*
 * Delivers one bridge response to the page's JavaScript callback. It keeps the callback name, the
 * page URL seen when the request arrived and a weak reference to the WebView; callback serializes
 * the response to JSON and loads it as a javascript: URL, but only if the WebView still exists and
 * shows the same host and path. destroy drops the WebView so any later callback is only logged.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class JsCall implements IJsCall {

    private static final String TAG = "JsCall";

    private WeakReference<WebView> webViewReference;
    private String url;
    private String method;

    public JsCall(WebView webView, String url, String method) {
        this.webViewReference = new WeakReference<>(webView);
        this.url = url;
        this.method = method;
    }

    private static boolean isUrlChanged(String url1, String url2) {
        URL firstUrl = null;
        URL secondUrl = null;
        try {
            firstUrl = new URL(url1);
        } catch (MalformedURLException e) {

        }

        try {
            secondUrl = new URL(url2);
        } catch (MalformedURLException e) {

        }

        if (firstUrl == null || secondUrl == null) {
            return true;
        }

        String hostPart1 = firstUrl.getHost();
        String hostPart2 = secondUrl.getHost();
        if (!TextUtils.equals(hostPart1, hostPart2)) {
            return true;
        }

        String pathPart1 = firstUrl.getPath();
        String pathPart2 = secondUrl.getPath();
        if (!TextUtils.equals(pathPart1, pathPart2)) {
            return true;
        }

        return false;
    }

    @Override
    public void callback(JSResponseData jsResponseData) {
        String errorMsg = null;

        // do/while(false) lets each failed check break straight to the single error log.
        do {

            if (TextUtils.isEmpty(method)) {
                errorMsg = "callback is empty.";
                break;
            }

            JsonObject responseObject = new JsonObject();
            responseObject.addProperty("ret", jsResponseData.getRet());
            responseObject.addProperty("msg", jsResponseData.getMsg());
            responseObject.add("params", jsResponseData.getParams());
            String result = responseObject.toString();
            // escape for use inside a single-quoted JS string literal
            result = result.replace("\\", "\\\\").replace("'", "\\'");

            String callback = String.format(Locale.ENGLISH, "javascript:%s('%s')", method, result);
            WebView webView = webViewReference.get();
            if (webView == null) {
                errorMsg = "webView is null.";
            } else {
                String nowUrl = webView.getUrl();
                if (!isUrlChanged(url, nowUrl)) {
                    webView.loadUrl(callback);
                } else {
                    errorMsg = String.format("ur changed, url: %s , current: %s", url, nowUrl);
                }
            }

        } while(false);

        if (errorMsg != null) {
            Log.e(TAG, errorMsg);
        }

    }

    @Override
    public void destroy() {
        webViewReference.clear();
    }
}
