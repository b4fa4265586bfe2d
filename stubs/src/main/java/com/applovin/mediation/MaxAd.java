// Stand-in for the AppLovin MAX SDK (not reachable here): a loaded ad.
package com.applovin.mediation;

public class MaxAd {
    public String getNetworkName() {
        return "AppLovin";
    }
}
