/*
 * Abstract base class with no members, usable only as a supertype.
 */
package com.syvenia.widget.webview;

public abstract class JsProvider {

}
