/*
 * Turns a WebView page message, together with its context, into a JsRequest or throws
 * JsParseException.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

public interface JsParser {

    JsRequest parse(Activity activity, WebView webView, String originalUrl, String message) throws JsParseException;

}
