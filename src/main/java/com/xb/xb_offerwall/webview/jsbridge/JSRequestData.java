/*
 * Holds everything a provider method needs for one bridge request: the Activity and WebView it
 * came from, the page URL, the method name and its params object. The constructor also builds the
 * JsCall that will answer the request, binding it to the same WebView, URL and callback name, so a
 * response reaches the page only while it still shows that URL's host and path.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class JSRequestData {

    private Activity   activity;
    private WebView    webView;
    private String     url;
    private String     methodName;
    private JsonObject params;
    private JsCall     jsCall;

    public JSRequestData(@NonNull Activity activity, @NonNull WebView webView, @NonNull String url, @NonNull String methodName, String callback, @NonNull JsonObject params) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
        this.methodName = methodName;
        this.params = params;
        this.jsCall = new JsCall(webView, url, callback);
    }

    public Activity getActivity() {
        return activity;
    }

    public JsCall getJsCall() {
        return jsCall;
    }

    public String getMethodName() {
        return methodName;
    }

    public JsonObject getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public String toString() {
        return "JSRequestData{" +
                "activity=" + activity +
                ", webView=" + webView +
                ", url='" + url + '\'' +
                ", methodName='" + methodName + '\'' +
                ", params=" + params +
                ", jsCall=" + jsCall +
                '}';
    }
}
