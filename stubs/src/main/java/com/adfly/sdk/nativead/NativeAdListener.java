// Stand-in for the AdFly SDK (not reachable here): the native ad unit, loaded and shown like the other units.
package com.adfly.sdk.nativead;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

public interface NativeAdListener {
    void onAdLoaded(AdflyAd ad);
    void onError(AdflyAd ad, AdError error);
    void onAdShowed(AdflyAd ad);
    void onAdClicked(AdflyAd ad);
}
