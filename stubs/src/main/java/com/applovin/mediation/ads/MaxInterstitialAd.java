// Stand-in for the AppLovin MAX SDK (not reachable here): an interstitial (load, show -> displayed, hidden).
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
