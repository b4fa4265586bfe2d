/*
 * Listener for Custom Tabs service connect and disconnect events, as forwarded by
 * ServiceConnection.
 */
package com.xb.xb_offerwall.chormetabs;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
