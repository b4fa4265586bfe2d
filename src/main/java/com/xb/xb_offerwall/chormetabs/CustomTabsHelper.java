package com.xb.xb_offerwall.chormetabs;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

public class CustomTabsHelper {

    private static String sPackageNameToUse;

    /**
     * The package of a browser that supports Custom Tabs, the default browser first; null when none
     * is installed. A found package is kept for later calls.
     */
    public static String getPackageNameToUse(Context context) {
        if (sPackageNameToUse != null) return sPackageNameToUse;
        sPackageNameToUse = CustomTabsClient.getPackageName(context, null);
        return sPackageNameToUse;
    }
}
