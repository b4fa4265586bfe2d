// Stand-in for the Facebook SDK's setup (its service can't be reached here): the app id and the initialized flag.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile boolean initialized;

    public static void setApplicationId(String id) { applicationId = id; }

    public static String getApplicationId() { return applicationId; }

    public static boolean isInitialized() { return initialized; }

    public static void sdkInitialize(Context context) {
        if (applicationId == null || applicationId.isEmpty()) throw new FacebookException("A Facebook app id must be set before sdkInitialize");
        initialized = true;
    }
}
