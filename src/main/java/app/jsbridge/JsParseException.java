/*
 * Checked exception with no message or cause, which JsonJsParser throws on any parse failure.
 */
package app.jsbridge;

public class JsParseException extends Exception {
}
