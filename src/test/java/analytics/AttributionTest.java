/*
 * Checks two things: the attribution status that GMUnityHelper hands Unity, and game events
 * fanning out to Firebase and AppsFlyer. Replies are read from UnityPlayer.messages. The status
 * test clears the AppsFlyer status flow's replay cache first, so its first request has to wait for
 * AppsFlyer while the second is answered from what was stored. report_deeplink counts taken before
 * and after show one post per process.
 */
package analytics;

import static org.junit.Assert.*;
import static standin.AppRunner.server;

import androidx.test.core.app.ApplicationProvider;
import app.auth.AuthManager;
import app.auth.DeviceState;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.unity3d.player.UnityPlayer;
import com.xb.general.widget.login.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import standin.AppRunner;

/** Attribution status and events (jobs 24, 23). */
@RunWith(AppRunner.class)
public class AttributionTest {
    /**
     * Looks at messages already sent without running the looper, so it shows whether a reply
     * existed at the moment of the call, unlike Unity.reply, which waits.
     */
    private static boolean answered(String id) {
        return UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(id + "|"));
    }

    @Test
    public void statusWaitsForAppsFlyerThenIsStoredAndPostedOnce() {
        String path = "/v1/users/report_deeplink";
        int before = server.received(path).size();
        AuthManager.instance.getAfStatusFlow().resetReplayCache(); // a new process has seen no status yet
        String waiting = Unity.id("attr");
        GMUnityHelper.getAttributionStatus(waiting);
        // With the cache empty there is no reply yet; Unity.reply below runs the looper until
        // AppsFlyer's answer arrives.
        assertFalse(answered(waiting));
        assertEquals("1|{\"code\":\"SUCCESS\",\"data\":\"organic\"}", Unity.reply(waiting));

        String stored = Unity.id("attr");
        GMUnityHelper.getAttributionStatus(stored);
        // This answer arrives synchronously, which shows the status from the first request was
        // kept.
        assertTrue(answered(stored));
        assertEquals("1|{\"code\":\"SUCCESS\",\"data\":\"organic\"}", Unity.reply(stored));

        // The loop is bounded at 100 rounds of 50 ms, about 5 s, so a flag that is never set ends
        // in the assertions below rather than a hang.
        for (int i = 0; i < 100 && !DeviceState.INSTANCE.getAfFlag(); i++) Unity.settle(50); // this process's post was answered
        int posted = server.received(path).size();
        assertTrue(posted > before);
        // The reply's "organic" is posted to the server as af_status "Organic".
        assertEquals("Organic", Screens.last(path).getAsJsonObject("data").get("af_status").getAsString());
        Unity.started(); // the game's sdkInit, answered by the start this test began with
        Unity.started(); // a later start posts nothing more
        AppsFlyerLib.getInstance().start(ApplicationProvider.getApplicationContext()); // answers again, as on coming to the foreground
        Unity.settle(500);
        // Neither the two sdkInit calls nor AppsFlyer answering again adds a post.
        assertEquals(posted, server.received(path).size());
    }

    @Test
    public void reportEventGoesToFirebaseAndAppsFlyer() {
        Unity.started();
        ActivityController<GamaMainActivity> main = Unity.main();
        // The nanoTime value makes the contains checks match only this call's events.
        String value = String.valueOf(System.nanoTime());
        GMUnityHelper.reportEvent("level_end", value);
        // Firebase files the event under "click_event" with the name as key, while AppsFlyer uses
        // the name itself.
        assertTrue(FirebaseAnalytics.events.contains("click_event{level_end=" + value + "}"));
        assertTrue(AppsFlyerLib.events.contains("level_end{level_end=" + value + "}"));
        main.pause().stop().destroy();
        Unity.settle(100);
    }
}
