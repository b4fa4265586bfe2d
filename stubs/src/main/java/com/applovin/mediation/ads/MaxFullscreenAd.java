// Stand-in for the AppLovin MAX SDK (not reachable here): shared load/show logic of the full-screen ads.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import java.util.function.Supplier;

abstract class MaxFullscreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final MaxAd ad = new MaxAd();
    private MaxAdListener listener;
    private volatile boolean ready;

    MaxFullscreenAd(String unitId) {
        this.unitId = unitId;
    }

    /** Loads after SDK init; fills unless AppLovinSdk.failLoads, then calls back on the main looper. */
    static void load(String unitId, MaxAd ad, Supplier<MaxAdListener> listener, Runnable filled) {
        AppLovinSdk.whenReady(() -> {
            MaxAdListener l = listener.get();
            if (AppLovinSdk.failLoads) {
                if (l != null) l.onAdLoadFailed(unitId, new MaxError("No fill"));
                return;
            }
            filled.run();
            if (l != null) l.onAdLoaded(ad);
        });
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        load(unitId, ad, () -> listener, () -> ready = true);
    }

    public void showAd() {
        MAIN.post(() -> {
            MaxAdListener l = listener;
            if (l == null) return;
            if (!ready) {
                l.onAdDisplayFailed(ad, new MaxError("Ad not ready"));
                return;
            }
            ready = false;
            // Displayed, the reward events for a rewarded listener and onAdHidden all run in this
            // one posted task, so the ad closes at once; in the real MAX SDK, onAdHidden comes
            // only when the user dismisses the full-screen ad.
            l.onAdDisplayed(ad);
            if (l instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener r = (MaxRewardedAdListener) l;
                r.onRewardedVideoStarted(ad);
                r.onRewardedVideoCompleted(ad);
                r.onUserRewarded(ad, new MaxReward());
            }
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
