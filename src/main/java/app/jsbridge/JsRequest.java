/*
 * Holds one call from a web page to native code: the activity and web view it came from, the page
 * URL, the method name and its JSON params. The callback name is turned into a JsCallback bound to
 * the same view and URL, so a handler's answer goes back to the page that made the call.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;

/**
 * One call from the page: the method it names, its params, and the callback that answers the page.
 */
public class JsRequest {

    public final Activity activity;
    public final WebView view;
    public final String originalUrl;
    public final String methodName;
    public final JsonObject params;
    public final JsCallback callback;

    public JsRequest(Activity activity, WebView view, String originalUrl, String methodName, String callback,
                     JsonObject params) {
        this.activity = activity;
        this.view = view;
        this.originalUrl = originalUrl;
        this.methodName = methodName;
        this.params = params;
        // Built here from the name, so callers never pass in a JsCallback and each request owns
        // its own.
        this.callback = new JsCallback(view, originalUrl, callback);
    }

    @Override
    public String toString() {
        // The callback is printed by its name, not as the JsCallback object.
        return "JsRequest{" +
                "url='" + originalUrl + '\'' +
                ", methodName='" + methodName + '\'' +
                ", params=" + params +
                ", callback='" + callback.callbackName + '\'' +
                '}';
    }
}
