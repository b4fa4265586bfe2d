/*
 * Parses a JSON bridge message into a JsRequest, with method and params required and callback
 * optional.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonJsParser implements JsParser {

    @Override
    public JsRequest parse(Activity activity, WebView webView, String originalUrl, String message)
            throws JsParseException {
        JsRequest request;
        try {
            JsonParser parser = new JsonParser();
            // Input that is not a JSON object, lacks method or params, or has non-object params
            // throws inside the try.
            JsonObject jsonObject = parser.parse(message).getAsJsonObject();
            String method = jsonObject.get("method").getAsString();
            JsonObject params = jsonObject.get("params").getAsJsonObject();
            String callback = null;
            // Without a callback key, the request is built with a null callback.
            if (jsonObject.has("callback")) {
                callback = jsonObject.get("callback").getAsString();
            }
            request = new JsRequest(activity, webView, originalUrl, method, callback, params);
        } catch (Exception e) {
            throw new JsParseException();
        }
        return request;
    }
}
