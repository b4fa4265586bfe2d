/*
 * Drives GMUnityHelper.share the way the game calls it, then checks two things: the text its
 * callback logs, and the Intent the share screen starts. Each case first registers fake installed
 * packages with the shadow package manager. It then calls share, which opens the next activity as
 * a ShareComponent, clicks a picker entry when one is named, waits, and requires that screen to
 * have finished. The main activity is created on the first share of a test and reused for the rest
 * of that test.
 */
package com.xb.general.widget.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.test.core.app.ApplicationProvider;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.xb.general.widget.web.Page;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import standin.AppRunner;

/** Job 17: share, straight to a platform or through the picker; the result reaches the callback GMUnityHelper gave XbSdk. */
@RunWith(AppRunner.class)
public class ShareTest {
    /**
     * URL is the shared link that the asserts expect in EXTRA_TEXT, in deep-link data and in the
     * chooser. FB_URL is passed along but never checked.
     */
    private static final String URL = "https://h5.xb.test/invite?code=XB1", FB_URL = "https://h5.xb.test/fb";
    @Rule public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();
    private GamaMainActivity main;
    private ShareComponent screen;

    @After
    public void closePages() {
        // ShareDialog.outcome is static, so a "cancel" set by one test would carry into the next
        // without this reset.
        ShareDialog.outcome = "success";
        Page.closeAll();
    }

    /**
     * Each package is registered with no activities, which is enough for an installed-app check to
     * find it by name.
     */
    private static void install(String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(info);
        }
    }

    /** Shares as the game does and returns what its callback logged ("分享成功" or "分享失败"). */
    private String share(String platform, boolean needUI, String click) throws Exception {
        // JUnit makes a new test instance per test, so main is null on each test's first share.
        if (main == null) {
            Unity.started();
            main = Page.keep(Unity.main()).get();
        }
        // Clearing the log keeps earlier shares out of the result. Otherwise a second share in one
        // test would return "分享成功分享成功".
        ShadowLog.clear();
        GMUnityHelper.share(main, URL, FB_URL, needUI, platform);
        screen = Page.next(main);
        // A null click means a direct share. Otherwise the node is matched on its exact,
        // case-sensitive text, because all three flags are false.
        if (click != null) ActionsKt.performClick(FindersKt.onNodeWithText(compose, click, false, false, false));
        Unity.settle(300);
        // The share screen must close itself whether the share succeeded or failed.
        assertTrue(screen.isFinishing());
        // Keeps only messages on that tag that start with "分享" and joins them in order. With no
        // callback this yields "", so the caller's equality check fails.
        return ShadowLog.getLogsForTag("------------------").stream().map(l -> l.msg).filter(m -> m.startsWith("分享")).reduce("", String::concat);
    }

    /**
     * Each call pops one Intent from the share screen and returns null once none are left.
     */
    private Intent started() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void shareToFacebookReachesTheCallback() throws Exception {
        install("com.facebook.katana");
        assertEquals("分享成功", share("facebook", false, null));
    }

    @Test
    public void pickerOffersTheRegisteredChannelsAndSharesToTheChosenOne() throws Exception {
        // An empty platform with needUI true shows the picker; the click picks the registered
        // channel.
        install("com.whatsapp");
        assertEquals("分享成功", share("", true, "Share to WhatsApp"));
        assertEquals(Uri.parse("whatsapp://send?text=" + URL), started().getData());
    }

    @Test
    public void eachPlatformGetsItsShare() throws Exception {
        install("com.facebook.orca", "org.telegram.messenger", "com.instagram.android");
        assertEquals("分享成功", share("messenger", false, null));
        // A "messenger" share succeeds without the share screen starting any activity.
        assertNull(started());
        // Pairs of platform name and expected target package, read two at a time.
        String[] sendTo = {"telegram", "org.telegram.messenger", "instagram", "com.instagram.android"};
        for (int i = 0; i < sendTo.length; i += 2) {
            assertEquals("分享成功", share(sendTo[i], false, null));
            Intent send = started();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(sendTo[i + 1], send.getPackage());
            assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        assertEquals("分享成功", share("line", false, null));
        assertEquals(Uri.parse("line://msg/text/" + URL), started().getData());
        // "other" is not sent straight to an app: its send Intent is wrapped in a chooser.
        assertEquals("分享成功", share("other", false, null));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(URL, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingAppOrCancelledDialogFails() throws Exception {
        // With no packages installed, "whatsapp" fails, starts nothing and shows a toast.
        assertEquals("分享失败", share("whatsapp", false, null));
        assertNull(started());
        assertEquals("You have not installed this application", ShadowToast.getTextOfLatestToast());
        // From here, starting an Intent that no activity resolves fails, so the "line" deep link
        // cannot open and the share reports failure.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).checkActivities(true);
        assertEquals("分享失败", share("line", false, null));
        install("com.facebook.katana");
        ShareDialog.outcome = "cancel";
        assertEquals("分享失败", share("facebook", false, null));
    }
}
