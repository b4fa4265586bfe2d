// Stand-in for the AppLovin MAX SDK (not reachable here): a load or display error.
package com.applovin.mediation;

public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
