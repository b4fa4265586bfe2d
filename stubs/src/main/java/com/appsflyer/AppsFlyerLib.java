// Stand-in for the AppsFlyer SDK (its service can't be reached here): start() answers the init listener on the main
// looper with conversion data (organic, is_first_launch true only on this install's first start, or the test's
// `conversionData`), or fails when there is no dev key. Events are printed and kept
// in `events` as "name{key=value, ...}" for tests.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AppsFlyerLib {
    public static volatile Map<String, Object> conversionData;
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static volatile String uninstallToken;

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private volatile String devKey;
    private volatile AppsFlyerConversionListener listener;
    private volatile String customerUserId;

    public static AppsFlyerLib getInstance() { return INSTANCE; }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void setCustomerUserId(String id) { customerUserId = id; }

    public void start(Context context) {
        SharedPreferences prefs = prefs(context);
        AppsFlyerConversionListener l = listener;
        String key = devKey;
        Map<String, Object> given = conversionData;
        System.out.println("AppsFlyer start: key=" + key + " customerUserId=" + customerUserId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (key == null || key.isEmpty()) l.onConversionDataFail("AppsFlyer dev key is missing");
            else {
                Map<String, Object> data = new HashMap<>();
                if (given != null) data.putAll(given);
                else {
                    data.put("af_status", "Organic");
                    data.put("is_first_launch", !prefs.getBoolean("launched", false));
                }
                prefs.edit().putBoolean("launched", true).apply();
                l.onConversionDataSuccess(data);
            }
        });
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        String event = name + (values == null ? "{}" : new TreeMap<>(values));
        events.add(event);
        System.out.println("AppsFlyer event: " + event);
    }

    public void updateServerUninstallToken(Context context, String token) { uninstallToken = token; }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
    }
}
