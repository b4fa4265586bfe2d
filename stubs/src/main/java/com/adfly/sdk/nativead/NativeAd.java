// Stand-in for the AdFly SDK (not reachable here): the native ad unit, loaded and shown like the other units.
package com.adfly.sdk.nativead;

import com.adfly.sdk.core.AdflyAd;

public class NativeAd extends AdflyAd {
    private NativeAdListener listener;
    public NativeAd(String unitId) { }
    public void setNativeAdListener(NativeAdListener listener) { this.listener = listener; }
    public void destroy() { listener = null; }
    @Override protected void onLoaded() { if (listener != null) listener.onAdLoaded(this); }
    @Override protected void onShown() { if (listener != null) listener.onAdShowed(this); }
    void clicked() { if (listener != null) listener.onAdClicked(this); }
}
