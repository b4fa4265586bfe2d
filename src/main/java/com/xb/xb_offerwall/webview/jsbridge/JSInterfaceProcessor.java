/*
 * Parses a request string of the form {"method":"toast","params":{"text":"hi"},"callback":"cb"}
 * into a JSRequestData.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JSInterfaceProcessor implements IProcessor {

    @Override
    public JSRequestData parse(@NonNull Activity activity, @NonNull WebView webView, @NonNull String url, @NonNull String jsCall) throws JSBridgeParseException {
        JSRequestData jsRequestData = null;
        // method and params are required and params must be an object; callback is optional, and
        // when absent JsCall later logs and sends nothing. Any failure, from bad JSON to a wrong
        // type, becomes a JSBridgeParseException.
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(jsCall).getAsJsonObject();
            // 参数方法名
            String methodName = jsonObject.get("method").getAsString();
            JsonObject params = jsonObject.get("params").getAsJsonObject();
            String callback = null;
            // 回调方法名
            if (jsonObject.has("callback")) {
                callback = jsonObject.get("callback").getAsString();
            }

            jsRequestData = new JSRequestData(activity, webView, url, methodName, callback, params);

        } catch (Exception e) {

            throw new JSBridgeParseException();

        }

        return jsRequestData;
    }

}
