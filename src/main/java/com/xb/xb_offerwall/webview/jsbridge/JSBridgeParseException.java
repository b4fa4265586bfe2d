/*
 * A checked exception type that carries no message or extra state.
 */
package com.xb.xb_offerwall.webview.jsbridge;

public class JSBridgeParseException extends Exception {
}
