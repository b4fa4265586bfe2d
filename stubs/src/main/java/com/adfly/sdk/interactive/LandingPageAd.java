// Stand-in for the AdFly SDK (not reachable here): a landing page unit (load / isReady / show).
package com.adfly.sdk.interactive;

import com.adfly.sdk.core.AdflyAd;

public class LandingPageAd extends AdflyAd {
    private LandingPageAdListener listener;

    public LandingPageAd(String unitId) {
    }

    public void setAdListener(LandingPageAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onAdLoadSuccess(this);
    }
}
