/*
 * Exercises logout, user info with its expired-token case, and FCM token reporting against the
 * test server. Each test first runs Screens.start, so sdkInit has been answered and a main
 * activity exists. Outcomes are read from the bodies the server received, from DeviceState, from
 * FirebaseAuth's sign-out counter and from GMUnityHelper's login flag. All waiting is bounded
 * polling with Unity.settle, so a missing effect fails an assertion instead of hanging.
 */
package app.auth;

import static org.junit.Assert.*;
import static standin.AppRunner.server;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.Unity;
import com.xb.general.base.bean.GradeBean;
import com.xb.general.widget.login.Screens;
import com.xb.xbplatform.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.AppRunner;

/** Logout, user info and the FCM token (jobs 5, 6, 8). */
@RunWith(AppRunner.class)
public class AccountTest extends Screens {
    @Before
    public void startGame() {
        // start sets the login flag from the stored token, waits for sdkInit and opens the main
        // activity that setFcmToken is given.
        start();
    }

    @Test
    public void logoutEndsTheSessionAtServerFacebookAndFirebase() {
        assertEquals("1", facebook());
        String token = DeviceState.INSTANCE.getLoginToken();
        // FirebaseAuth.signOuts is a running total, so only the difference from this reading shows
        // that this logout signed out.
        int signOuts = FirebaseAuth.signOuts;
        String id = Unity.id("logout");
        GMUnityHelper.logout(id);
        assertEquals("1", Unity.reply(id));
        for (int i = 0; i < 100 && FirebaseAuth.signOuts == signOuts; i++) Unity.settle(50); // the sign-outs follow the reply
        // The logout request has to carry the token held before logout, because DeviceState's
        // token is empty afterwards.
        assertEquals(token, last("/v1/accounts/logout").get("access_token").getAsString());
        assertFalse(GMUnityHelper.isLogin());
        assertEquals("", DeviceState.INSTANCE.getLoginToken());
        assertNull(LoginManager.getInstance().current);
        assertEquals(signOuts + 1, FirebaseAuth.signOuts);
    }

    @Test
    public void userInfoGradeLocalInfoAndExpiredToken() {
        assertEquals("1", facebook());
        String uid = GMUnityHelper.getUserId(), id = Unity.id("info");
        GMUnityHelper.getUserInfo(uid, id);
        String reply = Unity.reply(id);
        // The invite code is expected to be "XB" plus the uid, both in the reply and in the
        // locally cached user info. The whole reply is the message, so a failure shows it.
        assertTrue(reply, reply.startsWith("1|{\"code\":\"SUCCESS\",\"data\":{") && reply.contains("\"inviteCode\":\"XB" + uid));
        assertEquals("XB" + uid, XbUserApi.INSTANCE.getLocalUserInfo().getInviteCode());

        // A CopyOnWriteArrayList lets a callback add from another thread while this thread polls
        // isEmpty.
        List<Object> grade = new CopyOnWriteArrayList<>();
        XbUserApi.INSTANCE.getUserGrade(new ActionCallback() {
            @Override public void onSuccess(SuccessResponse r) { grade.add(r.getData()); }
            @Override public void onFail(FailResponse r) { grade.add(r); }
        });
        // Waits up to 100 rounds of 100 ms for either callback. A failure stores the FailResponse
        // itself, so the cast below fails with grade's contents as the message.
        for (int i = 0; i < 100 && grade.isEmpty(); i++) Unity.settle(100);
        assertTrue(grade.toString(), ((GradeBean) grade.get(0)).getGrade() >= 1);

        DeviceState.INSTANCE.setLoginToken("expired-" + uid); // a token the server no longer knows
        int signOuts = FirebaseAuth.signOuts;
        String expired = Unity.id("info");
        GMUnityHelper.getUserInfo(uid, expired);
        // An unknown token is answered with "0" and also logs the player out: the token is
        // cleared, there is one more Firebase sign-out, and isLogin is false.
        assertEquals("0", Unity.reply(expired));
        assertEquals("", DeviceState.INSTANCE.getLoginToken());
        assertEquals(signOuts + 1, FirebaseAuth.signOuts);
        assertFalse(GMUnityHelper.isLogin());
    }

    @Test
    public void fcmTokenIsReportedOncePerNewTokenAcrossStarts() {
        // nanoTime makes the token new to this run, so no earlier report_data body carries it.
        String token = "fcm-" + System.nanoTime();
        GMUnityHelper.setFcmToken(main, token);
        assertEquals(1, reports(token, 1));
        assertEquals(token, AppsFlyerLib.uninstallToken);
        GMUnityHelper.setFcmToken(main, token);
        // The settle gives a second report time to arrive before the count is checked again.
        Unity.settle(500);
        assertEquals(1, reports(token, 1));

        Unity.started(); // a later start registers with the stored token and reports it once
        assertEquals(token, last("/v1/users/register").get("fcm_token").getAsString());
        assertEquals(2, reports(token, 2));
        GMUnityHelper.setFcmToken(main, token);
        Unity.settle(500);
        // After the restart, setting the same token again still adds no report.
        assertEquals(2, reports(token, 2));
    }

    /** Waits until n device reports carry this FCM token (at most 5 s), and returns how many do. */
    private static long reports(String token, int n) {
        long got = 0;
        // got is assigned inside the loop condition, so the latest count is both the loop's test
        // and the return value. After 100 rounds of 50 ms it returns whatever was reached,
        // possibly below n, and the caller's assertEquals then shows the real count.
        for (int i = 0; i < 100 && (got = server.received("/v1/users/report_data").stream().filter(b -> token.equals(
                b.getAsJsonObject("data").getAsJsonObject("device_info").get("fcm_token").getAsString())).count()) < n; i++) Unity.settle(50);
        return got;
    }
}
