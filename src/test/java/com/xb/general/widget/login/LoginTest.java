/*
 * Drives the login screen and the phone flows as a player would, clicking Compose nodes found by
 * text through Screens. It checks Unity's replies, the bodies the server received and
 * GMUnityHelper's login state. Each screen a click starts is built with next, which also pauses
 * the screen underneath; close tears a screen down, and closeAll clears whatever a test leaves
 * open. The phone helpers chain in order: phone types the number and reaches the code screen, sent
 * asks for a code and reads it back from the server, and code types it, presses a button and waits
 * for the screen to finish.
 */
package com.xb.general.widget.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppRunner.server;

import android.app.Activity;
import android.content.Intent;
import androidx.compose.ui.test.*;
import app.auth.DeviceState;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.Unity;
import com.xb.general.widget.login.mobile.MobileComponent;
import com.xb.general.widget.login.mobile.VerifyComponent;
import com.xb.general.widget.util.RouteUtil;
import com.xb.xbplatform.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import standin.AppRunner;

/** Login screen (job 3) and phone login / binding (job 4), clicked as a player would. */
@RunWith(AppRunner.class)
public class LoginTest extends Screens {
    @Before
    public void startGame() {
        start();
    }

    @Test
    public void facebookCancelStaysRefusalAnswersZeroLoginAnswersOne() {
        String refused = Unity.id("login");
        GMUnityHelper.openLogin(main, refused);
        LoginComponent login = next(main, LoginComponent.class);
        // LoginManager.outcome is a static switch that the Facebook login reads. The finally
        // resets it to "success", so a failing click cannot leave later logins cancelled.
        LoginManager.outcome = "cancel";
        try {
            ActionsKt.performClick(text("Facebook"));
            Unity.settle(500);
        } finally {
            LoginManager.outcome = "success";
        }
        // A cancel leaves the screen idle: not logged in, not loading, not finishing. No reply
        // goes out, so the call id refused stays waiting.
        assertFalse(GMUnityHelper.isLogin() || login.getLoginLoading() || login.isFinishing());
        // One refused login request makes the next Facebook click fail, and only then does the
        // waiting call receive "0".
        server.refuse("/v1/accounts/login", 1);
        ActionsKt.performClick(text("Facebook"));
        assertEquals("0", Unity.reply(refused));
        assertFalse(GMUnityHelper.isLogin());
        close(login);

        // A new login screen is opened here; the one that got the refusal was closed by the test.
        assertEquals("1", facebook());
        assertTrue(GMUnityHelper.isLogin());
        JsonObject sent = last("/v1/accounts/login");
        assertEquals("facebook", sent.get("platform").getAsString());
        // The login body carries the Facebook token as input_token and a graph object with an id.
        // Its uid is what GMUnityHelper reports from then on.
        assertEquals(LoginManager.getInstance().current.getToken(), sent.getAsJsonObject("data").get("input_token").getAsString());
        assertTrue(sent.getAsJsonObject("data").getAsJsonObject("graph_object").has("id"));
        assertEquals(sent.get("uid").getAsString(), GMUnityHelper.getUserId());
        GMUnityHelper.openLogin(main, Unity.id("login"));
        // Once the player is logged in, opening login finishes the new screen at once.
        assertTrue(next(main, LoginComponent.class).isFinishing());
    }

    @Test
    public void closeAnswersZeroGoogleResultLogsInPhoneOpensMobile() {
        String closed = Unity.id("login");
        GMUnityHelper.openLogin(main, closed);
        LoginComponent login = next(main, LoginComponent.class);
        // frame draws the screen so that its clickable nodes exist. Clicking the first of them
        // closes the screen and answers "0".
        frame();
        ActionsKt.performClick(compose.onAllNodes(FiltersKt.hasClickAction(), false).get(0));
        assertEquals("0", Unity.reply(closed));
        assertTrue(login.isFinishing());
        close(login);

        String id = Unity.id("login");
        GMUnityHelper.openLogin(main, id);
        login = next(main, LoginComponent.class);
        ActionsKt.performClick(text("Mobile Phone"));
        // Mobile Phone starts MobileComponent with BUSINESS_TYPE 1; the default of 0 would show
        // the extra as missing.
        assertEquals(1, shadowOf(login).getNextStartedActivity().getIntExtra(MobileComponent.BUSINESS_TYPE, 0));

        ActionsKt.performClick(text("Google"));
        // Google starts sign-in for a result, which the test then plays back itself.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, asked.intent.getAction());
        // A cancelled result changes nothing, as with the Facebook cancel above.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        Unity.settle(300);
        assertFalse(GMUnityHelper.isLogin() || login.getLoginLoading() || login.isFinishing());

        ActionsKt.performClick(text("Google"));
        asked = shadowOf(login).getNextStartedActivityForResult();
        String gid = "g" + System.nanoTime();
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, gid).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + gid));
        // The OK result, with an id and a token, logs the player in. It answers id, the call
        // opened before the Mobile Phone click, which is still waiting.
        assertEquals("1", Unity.reply(id));
        assertTrue(GMUnityHelper.isLogin());
        // The body's google_user_id is the EXTRA_ID given in the result.
        assertEquals(gid, last("/v1/accounts/login").getAsJsonObject("data").get("google_user_id").getAsString());
        frame();
        assertTrue(login.isFinishing());
    }

    /** Types the number on the phone screen and goes on to the code screen. */
    private VerifyComponent phone(Activity mobile, String digits) {
        // frame draws the phone screen; the first node that takes text is the number field.
        frame();
        TextActionsKt.performTextInput(compose.onAllNodes(FiltersKt.hasSetTextAction(), false).get(0), digits);
        ActionsKt.performClick(text("Next Step"));
        // Next Step starts VerifyComponent, and next builds it while pausing the phone screen.
        return next(mobile, VerifyComponent.class);
    }

    /** Asks for a code (the button counts down) and returns what the server sent to `phone` for it. */
    private String sent(VerifyComponent verify, String phone) {
        // The count is taken before pressing, so the loop below waits for a send beyond it.
        int sends = server.received("/v1/otp/send").size();
        ActionsKt.performClick(text("Send"));
        // Waits up to 100 rounds of 100 ms for a new send and for the button text to show a
        // countdown such as "59s". The button must then be disabled.
        for (int i = 0; i < 100 && !(server.received("/v1/otp/send").size() > sends && verify.getVm().getOptCodeText().matches("\\d+s")); i++) Unity.settle(100);
        assertFalse(verify.getVm().getOptCodeEnable());
        // lastOtp gives the code the server made for that full number, for example "+1" followed
        // by the digits.
        return server.lastOtp(phone);
    }

    /** Asks for a code, types what the server sent to `phone` for it, presses `button`. */
    private String code(VerifyComponent verify, String phone, String button) {
        String otp = sent(verify, phone);
        frame();
        // onNode expects a single match, which holds because the code screen has only one text
        // field.
        TextActionsKt.performTextInput(compose.onNode(FiltersKt.hasSetTextAction(), false), otp);
        ActionsKt.performClick(text(button));
        // Waits up to 5 s for the code screen to finish after the press; frame then lets the
        // screens beneath it redraw.
        for (int i = 0; i < 100 && !verify.isFinishing(); i++) Unity.settle(50);
        frame();
        return otp;
    }

    /**
     * Records "ok" on success or the failure message on failure, in the order the calls come back.
     */
    private static ActionCallback callback(List<String> results) {
        return new ActionCallback() {
            @Override public void onSuccess(SuccessResponse r) { results.add("ok"); }
            @Override public void onFail(FailResponse r) { results.add(r.getMsg()); }
        };
    }

    @Test
    public void bindChangeThenLogInByPhone() {
        List<String> results = new ArrayList<>();
        XbSdk.Companion.getInstance().openBindMobile(main, callback(results));
        assertEquals(List.of("you haven't login yet"), results);
        // Without a login, openBindMobile fails at once with that message and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals("1", facebook());
        // first is "555" plus four digits from nanoTime. For example, if nanoTime ends in 12345,
        // then 12345 % 9000 is 3345, plus 1000 gives 4345, so first is "5554345" and second is
        // "55543459".
        String uid = GMUnityHelper.getUserId(), first = "555" + (System.nanoTime() % 9000 + 1000), second = first + "9";
        XbSdk.Companion.getInstance().openBindMobile(main, callback(results));
        MobileComponent mobile = next(main, MobileComponent.class);
        text("Please bind to continue").assertExists(null);
        VerifyComponent verify = phone(mobile, first);
        int sends = server.received("/v1/otp/send").size(), binds = server.received("/v1/accounts/bind").size();
        // An empty number for a code and an empty code for binding must send nothing, as the
        // unchanged counts show after a 300 ms settle.
        verify.getVm().fetchOtpCode("", "1");
        verify.getVm().handleMobile(first, "", "1", () -> kotlin.Unit.INSTANCE);
        Unity.settle(300);
        assertEquals(sends, server.received("/v1/otp/send").size());
        assertEquals(binds, server.received("/v1/accounts/bind").size());
        // The real code for "+1" plus first, with Bind pressed, yields "ok" in the callback and
        // finishes both screens.
        code(verify, "+1" + first, "Bind");
        assertEquals(List.of("you haven't login yet", "ok"), results);
        assertTrue(verify.isFinishing() && mobile.isFinishing());
        close(verify);
        close(mobile);

        // This route opens the phone screen asking first for the old number.
        RouteUtil.INSTANCE.routeTo(main, "xblocal://account_bind");
        mobile = next(main, MobileComponent.class);
        text("Please input your old mobile").assertExists(null);
        verify = phone(mobile, first);
        // the old code kept is the one the check was given, not what the field holds
        String old = sent(verify, "+1" + first);
        // handleMobile is called directly with the code that was sent, so the old code it keeps is
        // known exactly.
        verify.getVm().handleMobile(first, old, "1", () -> kotlin.Unit.INSTANCE);
        // The check must pass before the code screen is closed.
        for (int i = 0; i < 100 && !verify.getVm().getVerifySuccess(); i++) Unity.settle(50);
        close(verify);
        // close does not resume the screen underneath, so the phone screen is resumed by hand; it
        // then asks for the new number.
        of(mobile).resume();
        frame();
        text("Please input your new mobile").assertExists(null);
        verify = phone(mobile, second);
        code(verify, "+1" + second, "Bind");
        assertTrue(mobile.isFinishing());
        // The bind body carries the old code, as a number, in unbind_otp_code.
        assertEquals(Long.parseLong(old), last("/v1/accounts/bind").getAsJsonObject("data").get("unbind_otp_code").getAsLong());
        // The stored user's phone is now the new number, with its "+1" prefix.
        assertEquals("+1" + second, DeviceState.INSTANCE.loadUser().getAccount().getMobilePhone());
        close(verify);
        close(mobile);

        String out = Unity.id("logout");
        // After logout, logging in by the new number must bring back the same uid.
        GMUnityHelper.logout(out);
        assertEquals("1", Unity.reply(out));
        String id = Unity.id("login");
        GMUnityHelper.openLogin(main, id);
        LoginComponent login = next(main, LoginComponent.class);
        ActionsKt.performClick(text("Mobile Phone"));
        // This phone screen is started by the login screen, so next pauses login rather than main.
        mobile = next(login, MobileComponent.class);
        text("Log in by Phone").assertExists(null);
        code(phone(mobile, second), "+1" + second, "Log in");
        // Logging in by phone answers the call opened on the login screen with "1".
        assertEquals("1", Unity.reply(id));
        assertTrue(GMUnityHelper.isLogin());
        assertEquals(uid, GMUnityHelper.getUserId());
    }
}
