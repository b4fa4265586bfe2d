// Stand-in for the AdFly SDK (not reachable here): init completes on the main looper; ad loads wait for it.
package com.adfly.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdFlySdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AdFlySdk INSTANCE = new AdFlySdk();
    private static final List<Runnable> pending = new ArrayList<>();
    private static boolean initialized;

    public interface InitializationListener {
        void onInitializationFinished();
    }

    public static AdFlySdk getInstance() {
        return INSTANCE;
    }

    public static void initialize(Context context, SdkConfiguration config, InitializationListener listener) {
        MAIN.post(() -> {
            List<Runnable> run;
            synchronized (pending) {
                initialized = true;
                run = new ArrayList<>(pending);
                pending.clear();
            }
            if (listener != null) listener.onInitializationFinished();
            for (Runnable r : run) r.run();
        });
    }

    /** Called once init has finished (at once, on the main looper, if it already has). */
    public void addInitializationListener(InitializationListener listener) {
        whenReady(listener::onInitializationFinished);
    }

    // Targeting / endpoint settings: nothing here talks to AdFly's servers, so they are accepted and unused.
    public static void setCustomUserId(String userId) {
    }

    public static void setCustomHosts(Map<String, String> hosts) {
    }

    public static void setCustomCountry(String country) {
    }

    static void whenReady(Runnable r) {
        synchronized (pending) {
            if (!initialized) {
                pending.add(r);
                return;
            }
        }
        MAIN.post(r);
    }
}
