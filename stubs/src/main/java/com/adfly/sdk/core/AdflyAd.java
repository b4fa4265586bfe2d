// Stand-in for the AdFly SDK (not reachable here): base of the ad units. A load waits for SDK init, then fills
// (unless AdFlySdk.failLoads); show consumes the fill. Events run on the main looper through the hooks below.
package com.adfly.sdk.core;

public abstract class AdflyAd {
    private volatile boolean ready;

    public void loadAd() {
        AdFlySdk.whenReady(() -> {
            if (AdFlySdk.failLoads) {
                onLoadFailed(new AdError(204, "No fill"));
            } else {
                ready = true;
                onLoaded();
            }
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

    protected void onLoadFailed(AdError error) {
    }

    protected void onShown() {
    }

    protected void onShowFailed(AdError error) {
    }
}
