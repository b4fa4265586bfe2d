package com.unity3d.player;

import app.auth.DeviceState;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Plays the game's part in tests: opens the main scene and waits for the SDK's replies to Unity. */
public final class Unity {
    private static int next;

    private Unity() {}

    /**
     * Ends this test's game process (AppRunner calls it after each test, before the next application starts): waits
     * for the SDK init still running (the application's own, if the game never asked for it, or an sdkInit not yet
     * answered), then leaves GMUnityHelper's static state and DeviceState's in-memory state as a new process has them.
     */
    public static void endGame() {
        String waiting = GMUnityHelper.sdkInitCallIdentifier;
        if (GMUnityHelper.sdkInitFrist) started();
        else if (waiting != null) reply(waiting);
        GMUnityHelper.sdkInitFrist = true;
        GMUnityHelper.sdkInitSuccess = false;
        GMUnityHelper.sdkInitCallIdentifier = null;
        GMUnityHelper.closeSdkPageCallIdentifier = null;
        GMUnityHelper.bOpenSdkPage = false;
        DeviceState.INSTANCE.setSdkInitialized(false);
        DeviceState.INSTANCE.setReviewing(false);
        DeviceState.INSTANCE.setSharedParams(null);
    }

    /**
     * The game's sdkInit, waited for: the first call is answered by the application's own init, a later one by the
     * new init it starts (one more register).
     */
    public static void started() {
        String init = id("init");
        GMUnityHelper.sdkInit(init);
        if (!"1".equals(reply(init))) throw new AssertionError("SDK init failed");
    }

    /** A call identifier not used before in this run. */
    public static String id(String name) {
        return name + (++next);
    }

    /** The launcher activity, created and resumed. */
    public static ActivityController<GamaMainActivity> main() {
        return Robolectric.buildActivity(GamaMainActivity.class).setup();
    }

    /** Runs the main looper until Unity got the reply for id, and returns what follows "id|". */
    public static String reply(String id) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (String message : UnityPlayer.messages) {
                if (message.startsWith(id + "|")) return message.substring(id.length() + 1);
            }
            sleep();
        }
        throw new AssertionError("no reply for " + id + " in " + UnityPlayer.messages);
    }

    /** Runs the main looper for a while, for work that sends no reply. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
