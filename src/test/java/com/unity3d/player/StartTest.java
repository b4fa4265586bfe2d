/*
 * Covers the start as Unity sees it: sdkInit replies, the user id and review flag that register
 * sets, product and config lookups, and the vibrate and agreement helpers. Replies come from
 * UnityPlayer.messages through Unity.reply, with "1" meaning success and "0" failure.
 * server.refuse makes the next register request fail, which is how the failure paths are reached.
 * Tests that need a finished init call Unity.started first.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.AppRunner.server;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import standin.AppRunner;

/** The start (jobs 1, 2's config, 7, 25, 26): init, register's settings, config, product, device helpers. */
@RunWith(AppRunner.class)
public class StartTest {
    @Test
    public void sdkInitAnswersFromRegisterFirstAndLaterCalls() {
        String first = Unity.id("init");
        GMUnityHelper.sdkInit(first);
        // The first sdkInit in a process is answered by the init the application began on its own.
        assertEquals("1", Unity.reply(first));
        String later = Unity.id("init");
        GMUnityHelper.sdkInit(later);
        // A later call starts a fresh init with one more register.
        assertEquals("1", Unity.reply(later));

        server.refuse("/v1/users/register", 1);
        String refused = Unity.id("init");
        GMUnityHelper.sdkInit(refused);
        // With one register refused, the init this call starts fails, and only "0" comes back.
        assertEquals("0", Unity.reply(refused));
    }

    @Test
    public void firstSdkInitAfterTheStartsInitFailedStartsANewOne() {
        // The start is finished first, so the refused init below is the only one running.
        Unity.started();
        // a new process whose own init is refused before the game asks (success set only to see the result come)
        GMUnityHelper.sdkInitFrist = true;
        GMUnityHelper.sdkInitSuccess = true;
        server.refuse("/v1/users/register", 1);
        // Runs the application's init directly, as a new process does, while sdkInitFrist says the
        // game has not asked yet.
        UnityPlayerApplication.GetApplication().initXbSdk();
        // Polls up to 200 rounds of 50 ms for the failed init to clear sdkInitSuccess; setting it
        // true beforehand is what makes that change visible.
        for (int i = 0; i < 200 && GMUnityHelper.sdkInitSuccess; i++) Unity.settle(50);
        assertFalse(GMUnityHelper.sdkInitSuccess);
        String first = Unity.id("init");
        GMUnityHelper.sdkInit(first);
        // The stored init failed, so this first call starts a new one; with register no longer
        // refused, it answers "1".
        assertEquals("1", Unity.reply(first));
    }

    @Test
    public void registerSetsUserReviewAndProduct() {
        Unity.started();
        // After register, the user id is all digits and the review flag is off.
        assertTrue(GMUnityHelper.getUserId().matches("\\d+"));
        assertFalse(GMUnityHelper.isReviewing());

        String product = Unity.id("product");
        GMUnityHelper.getProductInfo(product);
        String reply = Unity.reply(product);
        assertTrue(reply, reply.startsWith("1|") && reply.contains("fruittilesmatch") && reply.contains("US"));
    }

    @Test
    public void configAnswersTheSectionsTheServerHolds() {
        Unity.started();
        String game = Unity.id("config");
        GMUnityHelper.getConfig("game", game);
        String reply = Unity.reply(game);
        assertTrue(reply, reply.startsWith("1|") && reply.contains("hint_price"));

        String unknown = Unity.id("config");
        GMUnityHelper.getConfig("no_such_section", unknown);
        // A section the server does not hold is answered with a bare "0".
        assertEquals("0", Unity.reply(unknown));
    }

    @Test
    public void vibrateAndAgreementReachTheDevice() {
        ActivityController<GamaMainActivity> main = Unity.main();
        GMUnityHelper.vibrate(main.get());
        Vibrator vibrator = (Vibrator) ApplicationProvider.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's shadow of the vibrator service shows that vibrate started it.
        assertTrue(Shadows.shadowOf(vibrator).isVibrating());

        GMUnityHelper.agreement(main.get(), "https://h5.xb.test/agreement");
        // agreement opens the URL with an ACTION_VIEW intent, read from the activity's queue of
        // started activities.
        Intent started = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://h5.xb.test/agreement"), started.getData());
        // This test built the activity itself, so it tears it down here.
        main.pause().stop().destroy();
    }
}
