// Stand-in for Google Play services' API error (its service can't be reached here): the message starts with the
// status code (12501: sign-in cancelled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String message) { super(statusCode + ": " + message); }
}
