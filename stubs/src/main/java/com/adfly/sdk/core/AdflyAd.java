// Stand-in for the AdFly SDK (not reachable here): base of the ad units. A load waits for SDK init, then fills;
// show consumes the fill. Events run on the main looper through the hooks below.
package com.adfly.sdk.core;

public abstract class AdflyAd {
    private volatile boolean ready;

    public void loadAd() {
        AdFlySdk.whenReady(() -> {
            ready = true;
            onLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        AdFlySdk.MAIN.post(() -> {
            if (!ready) {
                onShowFailed(new AdError(-1, "Ad not ready"));
                return;
            }
            ready = false;
            onShown();
        });
    }

    protected void onLoaded() {
    }

    protected void onShown() {
    }

    protected void onShowFailed(AdError error) {
    }
}
