/*
 * Holds a static weak reference to the most recent Custom Tabs session so other code can read it
 * without keeping it alive.
 */
package com.xb.xb_offerwall.chormetabs;

import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

public class SessionHelper {
    private static WeakReference<CustomTabsSession> sCurrentSession;

    public static CustomTabsSession getCurrentSession() {
        // Null before any session was set, or after the stored session was collected.
        if (sCurrentSession == null) return null;
        return sCurrentSession.get();
    }

    public static void setCurrentSession(CustomTabsSession session) {
        sCurrentSession = new WeakReference<>(session);
    }
}
