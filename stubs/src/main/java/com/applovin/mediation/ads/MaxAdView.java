// Stand-in for the AppLovin MAX SDK (not reachable here): a banner / MREC view; a loaded ad counts as displayed while attached.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String unitId;
    private final MaxAd ad = new MaxAd();
    private MaxAdViewAdListener listener;
    private boolean loaded;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        unitId = adUnitId;
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        this(adUnitId, context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxFullscreenAd.load(unitId, ad, () -> listener, () -> {
            loaded = true;
            if (isAttachedToWindow()) post(this::displayed);
        });
    }

    /** No periodic refresh here: the view keeps its ad until loadAd is called again. */
    public void startAutoRefresh() {
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) displayed();
    }

    private void displayed() {
        if (listener != null) listener.onAdDisplayed(ad);
    }
}
