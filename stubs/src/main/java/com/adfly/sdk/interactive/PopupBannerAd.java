// Stand-in for the AdFly SDK (not reachable here): a popup banner unit (load / isReady / show).
package com.adfly.sdk.interactive;

import com.adfly.sdk.core.AdflyAd;

public class PopupBannerAd extends AdflyAd {
    public PopupBannerAd(String unitId) {
    }
}
