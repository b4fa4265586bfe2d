// Stand-in for the AdFly SDK (not reachable here): a rewarded video unit for the project's AdflyRewardedAdapter.
// show -> onRewardedAdShowed, onRewardedAdCompleted, onRewardedAdClosed.
package com.adfly.sdk.rewardedvideo;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

/**
 * Unlike AdFly's SDK, this stub ignores unitId, never fails a load, and on show fires showed,
 * completed and closed at once.
 */
public class RewardedVideoAd extends AdflyAd {
    private RewardedVideoListener listener;

    public RewardedVideoAd(String unitId) {
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onRewardedAdLoadSuccess(this);
    }

    @Override
    protected void onShown() {
        RewardedVideoListener l = listener;
        if (l == null) return;
        l.onRewardedAdShowed(this);
        l.onRewardedAdCompleted(this);
        l.onRewardedAdClosed(this);
    }

    @Override
    protected void onShowFailed(AdError error) {
        if (listener != null) listener.onRewardedAdShowError(this, error);
    }
}
