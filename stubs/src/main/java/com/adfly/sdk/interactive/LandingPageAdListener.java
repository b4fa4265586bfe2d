// Stand-in for the AdFly SDK (not reachable here): landing page load results.
package com.adfly.sdk.interactive;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

public interface LandingPageAdListener {
    void onAdLoadSuccess(AdflyAd ad);
    void onAdLoadFailure(AdflyAd ad, AdError error);
}
