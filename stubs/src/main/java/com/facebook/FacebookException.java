// Stand-in for Facebook's error type (its service can't be reached here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
