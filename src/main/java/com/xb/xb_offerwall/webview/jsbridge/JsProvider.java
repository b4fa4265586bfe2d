/*
 * Base type for bridge providers; JSBridge scans subclasses for @JsMethod methods.
 */
package com.xb.xb_offerwall.webview.jsbridge;

public abstract class JsProvider {

}
