// Stand-in for the AppLovin MAX SDK (not reachable here): the format an ad view is created for.
package com.applovin.mediation;

public final class MaxAdFormat {
    public static final MaxAdFormat MREC = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
