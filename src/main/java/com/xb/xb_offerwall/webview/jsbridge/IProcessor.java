/*
 * Turns a raw request string and its page context into JSRequestData, throwing
 * JSBridgeParseException when the string is malformed.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public interface IProcessor {

    JSRequestData parse(@NonNull Activity activity, @NonNull WebView webView, @NonNull String url, @NonNull String jsCall) throws JSBridgeParseException;
}
