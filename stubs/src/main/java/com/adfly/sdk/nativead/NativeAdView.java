// Stand-in for the AdFly SDK (not reachable here): the native ad unit, loaded and shown like the other units.
package com.adfly.sdk.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) { super(context); }
    public void showAd(NativeAd ad) { setOnClickListener(v -> ad.clicked()); ad.show(); }
}
