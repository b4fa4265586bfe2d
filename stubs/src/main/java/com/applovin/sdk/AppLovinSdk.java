// Stand-in for the AppLovin MAX SDK (not reachable here): init completes on the main looper; ad loads wait for it.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    /** Test switch: while true, every load ends in onAdLoadFailed. */
    public static volatile boolean failLoads;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static final List<Runnable> pending = new ArrayList<>();
    private static boolean initialized;
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        MAIN.post(() -> {
            List<Runnable> run;
            synchronized (pending) {
                initialized = true;
                run = new ArrayList<>(pending);
                pending.clear();
            }
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
            for (Runnable r : run) r.run();
        });
    }

    /** Stand-in internals: runs r on the main looper once the SDK is initialized. */
    public static void whenReady(Runnable r) {
        synchronized (pending) {
            if (!initialized) {
                pending.add(r);
                return;
            }
        }
        MAIN.post(r);
    }
}
