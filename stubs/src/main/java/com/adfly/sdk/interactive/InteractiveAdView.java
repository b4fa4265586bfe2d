// Stand-in for the AdFly SDK (not reachable here): the float-icon view; it stays hidden until its unit fills.
package com.adfly.sdk.interactive;

import android.content.Context;
import android.widget.FrameLayout;
import com.adfly.sdk.core.AdflyAd;

public class InteractiveAdView extends FrameLayout {
    public InteractiveAdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void showAd(int width, int height, boolean canClose, String unitId) {
        if (width > 0) setMinimumWidth(width);
        if (height > 0) setMinimumHeight(height);
        new AdflyAd() {
            @Override
            protected void onLoaded() {
                setVisibility(VISIBLE);
            }
        }.loadAd();
    }

    /** Only one icon is shown here, so the random-icon mode changes nothing. */
    public void setRandomIconMode(boolean random) {
    }
}
