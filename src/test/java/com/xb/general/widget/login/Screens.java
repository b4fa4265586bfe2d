package com.xb.general.widget.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppRunner.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.compose.ui.test.*;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import app.auth.DeviceState;
import com.google.gson.JsonObject;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.xb.general.widget.login.mobile.VerifyComponent;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game's screens in a test: opens them as the app starts them, clicks through Compose, closes them after. */
public abstract class Screens {
    @Rule public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    protected Activity main;

    /** A started game on its main scene; as in a new process, the login flag follows the stored token. */
    protected void start() {
        DeviceState.INSTANCE.setLoggedIn(!DeviceState.INSTANCE.getLoginToken().isEmpty());
        Unity.started();
        main = open(Unity.main());
    }

    /** Closes what the test opened; the next test plays a new process, logged out. */
    @After
    public void closeAll() {
        while (!opened.isEmpty()) close(opened.get(0).get());
        Unity.settle(1100); // a code button's countdown ends within a second once stopped
        DeviceState.INSTANCE.setLoggedIn(false);
    }

    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        return c.get();
    }

    protected ActivityController<?> of(Activity a) {
        return opened.stream().filter(c -> c.get() == a).findFirst().get();
    }

    /** Builds the activity that `from` started last (it must be of this type); a screen it covers pauses. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (!(from instanceof GamaMainActivity)) of(from).pause();
        return open(Robolectric.buildActivity(type, intent).setup());
    }

    /** Closes a screen; a code button's countdown stops as when its screen goes. */
    protected void close(Activity a) {
        if (a instanceof VerifyComponent) ((VerifyComponent) a).getVm().setOptCodeEnable(true);
        of(a).pause().stop().destroy();
        opened.remove(of(a));
    }

    /** A few frames of the host: Compose's clock moves on and the open screens draw (Robolectric draws nothing itself). */
    protected void frame() {
        compose.getMainClock().setAutoAdvance(false);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            compose.getMainClock().advanceTimeByFrame();
            for (ActivityController<?> c : opened) c.get().getWindow().getDecorView().draw(canvas);
        }
        compose.waitForIdle();
    }

    protected SemanticsNodeInteraction text(String t) {
        frame();
        return FindersKt.onNodeWithText(compose, t, false, false, false);
    }

    /** Logs in with Facebook on the login screen the game opens; returns Unity's reply. */
    protected String facebook() {
        String id = Unity.id("login");
        GMUnityHelper.openLogin(main, id);
        LoginComponent login = next(main, LoginComponent.class);
        ActionsKt.performClick(text("Facebook"));
        String reply = Unity.reply(id);
        frame();
        assertTrue(login.isFinishing());
        close(login);
        return reply;
    }

    /** The last body the server received on this path. */
    public static JsonObject last(String path) {
        List<JsonObject> all = server.received(path);
        return all.get(all.size() - 1);
    }
}
