/*
 * Checks the offerwall: XbOffWallManger's per-user init and landing URL, the page WebActivity it
 * opens, and the XbOffWallJsBridge methods. openOfferwall resets the manager and starts Unity. It
 * then waits until the landing URL carries this user's uid before opening the page, so that the
 * page loads for this user. Tests call the bridge through Page, fake installed apps and their
 * resolvable Intents, and drive dialogs and WebView clients directly. They also check that a reply
 * arriving after navigation does not load into the new page.
 */
package com.xb.xb_offerwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppRunner.server;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import com.google.gson.JsonObject;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.xb.general.widget.web.Page;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.AppRunner;

/** Job 19: the offerwall page XbOffWallManger sets up, its bridge XbOffWallJsBridge, custom tabs. */
@RunWith(AppRunner.class)
public class OfferwallTest {
    /**
     * The JavaScript interface name under which the offerwall page's bridge is registered on the
     * WebView.
     */
    private static final String BRIDGE = "XbOffWallJsBridge";
    private WebActivity page;
    private WebView web;

    @After
    public void closePages() {
        Page.closeAll();
    }

    private void openOfferwall() throws Exception {
        // A new manager, as in a new process: an earlier test's request may have lost its answer when Robolectric
        // cleared the main looper, and a config it left would answer this wait before this test's start asked.
        ReflectionHelpers.setStaticField(XbOffWallManger.class, "instance", null);
        Unity.started();
        GamaMainActivity main = Page.keep(Unity.main()).get();
        // onMainCreate triggers the offerwall init that the next loop waits on.
        GMUnityHelper.onMainCreate(main);
        // The trailing "&" stops a uid that only starts with this one, say "uid=12" against
        // "uid=123", from matching.
        String uid = "uid=" + GMUnityHelper.getUserId() + "&";
        // Polls up to 100 × 50 ms; getLandingUrl(null) returns the URL the page will open with.
        for (int i = 0; i < 100 && !XbOffWallManger.getInstance().getLandingUrl(null).contains(uid); i++) Unity.settle(50);
        GMUnityHelper.openOfferWall(main);
        page = Page.next(main);
        // The WebView is found under the window's decor view, unlike the general WebActivity,
        // which exposes it directly.
        web = Page.web(page.getWindow().getDecorView());
    }

    private JsonObject ask(String method, String params) throws Exception {
        return Page.ask(web, BRIDGE, method, params);
    }

    /**
     * Besides registering the package, each given Intent is made to resolve to a fake activity in
     * it. This lets deep-link and launcher lookups succeed for that package.
     */
    private static void install(String pkg, Intent... handled) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = shadowOf(ApplicationProvider.getApplicationContext().getPackageManager());
        pm.installPackage(info);
        for (Intent intent : handled) {
            ResolveInfo r = new ResolveInfo();
            r.activityInfo = new ActivityInfo();
            r.activityInfo.packageName = pkg;
            r.activityInfo.name = pkg + ".Main";
            pm.addResolveInfoForIntent(intent, r);
        }
    }

    @Test
    public void offerwallPageOpensForThisUserAndAnswersItsBridge() throws Exception {
        openOfferwall();
        String uid = GMUnityHelper.getUserId();
        // The last init request the server received must name this user.
        List<JsonObject> inits = server.received("/offerwall/v1/init");
        assertEquals(uid, inits.get(inits.size() - 1).get("uid").getAsString());
        assertTrue(web.getUrl(), web.getUrl().startsWith("https://offerwall.xb.test/offerwall/index.html?app_key=fruittilesmatch&uid=" + uid + "&"));
        JsonObject config = ask("reportConfig", "{}").getAsJsonObject("params");
        assertEquals(uid, config.get("uid").getAsString());
        // reportConfig echoes the uid and the loaded config, whose landing_url is on the offerwall
        // host.
        assertTrue(config.getAsJsonObject("config").get("landing_url").getAsString().startsWith("https://offerwall.xb.test/"));
        assertEquals(0, ask("toast", "{\"text\":\"Offer done\"}").get("ret").getAsInt());
        assertEquals("Offer done", ShadowToast.getTextOfLatestToast());

        // a later sdkInit asks again; until its answer comes (on the main looper, held here), this user's page stays
        GMUnityHelper.sdkInit(Unity.id("init"));
        // Thread.sleep is used instead of settling the looper, so sdkInit's answer stays queued on
        // the main looper. isInitialized should drop to false within up to 250 × 20 ms, 5 s.
        for (int i = 0; i < 250 && XbOffWallManger.getInstance().isInitialized(); i++) Thread.sleep(20);
        assertFalse(XbOffWallManger.getInstance().isInitialized());
        // While that answer is pending, the landing URL still carries this user's uid.
        assertTrue(XbOffWallManger.getInstance().getLandingUrl(null).contains("uid=" + uid + "&"));
    }

    @Test
    public void bridgeFindsAndOpensOfferAppsAndAlerts() throws Exception {
        openOfferwall();
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("offergame://task/5"));
        install("com.offer.game", deepLink);
        // The second app resolves only a launcher Intent for its own package and has no deep link.
        install("com.offer.other", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.offer.other"));
        // With empty dplinks, installed is decided by package alone: true for the faked app, false
        // for "com.absent".
        JsonObject apps = ask("getAppsInstalled", "{\"apps\":[{\"pkg_name\":\"com.offer.game\",\"dplink\":\"\"},{\"pkg_name\":\"com.absent\",\"dplink\":\"\"}]}");
        assertTrue(apps.getAsJsonObject("params").getAsJsonArray("apps").get(0).getAsJsonObject().get("installed").getAsBoolean());
        assertFalse(apps.getAsJsonObject("params").getAsJsonArray("apps").get(1).getAsJsonObject().get("installed").getAsBoolean());

        String[] offers = {"\"pkg_name\":\"com.offer.game\",\"dplink\":\"offergame://task/5\"", "\"pkg_name\":\"com.offer.other\"", "\"pkg_name\":\"com.absent\""};
        // Expected outcomes: the deep link opens the first app, the launcher opens the second, and
        // the absent app opens nothing.
        boolean[] opened = {true, true, false};
        for (int i = 0; i < offers.length; i++) {
            JsonObject r = ask("openOfferwallApp", "{\"xb_offer_id\":" + i + "," + offers[i] + "}");
            assertEquals(offers[i], opened[i], r.getAsJsonObject("params").get("result").getAsBoolean());
            // The started Intent must match the reported result: a deep-link Intent for offer 0, a
            // launch of the package for offer 1, and none for offer 2.
            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(offers[i], opened[i], started != null);
            if (i == 0) assertEquals(deepLink.getData(), started.getData());
            if (i == 1) assertEquals("com.offer.other", started.getPackage());
        }

        // The alert's positive button must come back on onAlert as clicked = BUTTON_POSITIVE.
        Page.call(web, BRIDGE, "alert", "{\"title\":\"Offer\",\"message\":\"Open it?\",\"button1\":\"Yes\",\"button2\":\"No\"}", "onAlert");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && Page.reply(web, "onAlert") == null; i++) Unity.settle(50);
        assertEquals(DialogInterface.BUTTON_POSITIVE, Page.reply(web, "onAlert").getAsJsonObject("params").get("clicked").getAsInt());

        Object bridge = shadowOf(web).getJavascriptInterface(BRIDGE);
        // openUrlOutSide is called directly with a String and an int, not through jsbridge. With
        // 1, it opens a custom tab and shows a "Loading..." toast.
        Method outside = bridge.getClass().getMethod("openUrlOutSide", String.class, int.class);
        outside.setAccessible(true);
        outside.invoke(bridge, "https://offerwall.xb.test/help", 1);
        Intent tab = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("https://offerwall.xb.test/help"), tab.getData());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        // closeWeb takes no arguments and finishes the offerwall page.
        Method close = bridge.getClass().getMethod("closeWeb");
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileInputWithNoTypePicksAnyAndStoreLinkWithNoStoreKeepsThePage() throws Exception {
        openOfferwall();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> {}, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{""}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals("*/*", pick.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // From here, starting an Intent that no activity resolves fails, so no store can take the
        // market link.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).checkActivities(true);
        // The client still reports the market URL as handled and the page stays open instead of
        // closing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.absent"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void bridgeFailuresAndLateRepliesReachNoOtherPage() throws Exception {
        openOfferwall();
        // Same codes as the general bridge: 10 for an unknown method, 11 for a toast without text.
        assertEquals(10, ask("noSuchMethod", "{}").get("ret").getAsInt());
        assertEquals(11, ask("toast", "{}").get("ret").getAsInt());
        Page.call(web, BRIDGE, "alert", "{\"message\":\"Leave?\",\"button1\":\"Yes\"}", "onAlert");
        // The page navigates away before the alert is answered.
        web.loadUrl("https://offerwall.xb.test/offerwall/detail.html");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Unity.settle(100);
        // The late alert reply must not load into the new page: the last loaded URL is still the
        // detail page.
        assertEquals("https://offerwall.xb.test/offerwall/detail.html", shadowOf(web).getLastLoadedUrl());
    }
}
