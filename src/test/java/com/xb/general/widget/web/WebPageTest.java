/*
 * Exercises the invite and cash-out web pages by acting as the page's script: calls go to the
 * "xblocal" bridge through Page and the app's javascript: replies are read back. openInvite starts
 * Unity, keeps the main activity and opens the invite WebActivity. It optionally starts ads first
 * and waits until every ad type reports ready. Tests then check method replies, which screens or
 * Intents each call starts, and that a close reaches the Unity callback once. closePages tears
 * down every activity kept during the test.
 */
package com.xb.general.widget.web;

import static com.xb.general.widget.web.Page.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppRunner.server;

import ads.PopupBannerController;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import com.google.gson.JsonObject;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.unity3d.player.UnityPlayer;
import com.xb.general.widget.login.LoginComponent;
import com.xb.general.widget.login.mobile.MobileComponent;
import com.xb.general.widget.share.ShareComponent;
import com.xb.xbplatform.XbSdk;
import com.xb.xbplatform.web.XbWebControl;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import standin.AppRunner;

/** Job 18: the invite and cash-out pages, their JS bridge (JsBridge → AppJsProvider), xblocal routes, the close reply. */
@RunWith(AppRunner.class)
public class WebPageTest {
    /**
     * The empty rule hosts no content itself; its finders search the activities the test opens,
     * which is how the login screen's "Facebook" button is clicked.
     */
    @Rule public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();
    private GamaMainActivity main;
    private WebActivity page;
    private WebView web;

    @After
    public void closePages() {
        Page.closeAll();
    }

    private void openInvite(boolean ads) throws Exception {
        Unity.started();
        main = Page.keep(Unity.main()).get();
        // Only the ad test needs loaded ads. The loop polls up to 100 times at 50 ms until the
        // reward video, banner wrapper and popup ad are all ready, then falls through silently,
        // leaving later asserts to fail.
        if (ads) {
            GMUnityHelper.onMainCreate(main);
            PopupBannerController banners = PopupBannerController.Companion.getInstance();
            for (int i = 0; i < 100 && !(XbSdk.Companion.getInstance().isRewardVideoReady() && banners.getAdWrapper() != null
                    && banners.getAdWrapper().isAdReady() && banners.getPopupAd() != null && banners.getPopupAd().isReady()); i++) Unity.settle(50);
        }
        GMUnityHelper.openInvite(main);
        page = next(main);
        // The WebView is searched for under the activity's web view, in case it is wrapped in a
        // container.
        web = Page.web(page.getWebView());
    }

    /**
     * Each call uses the "xblocal" interface and reads the reply from callback "on" + method.
     */
    private JsonObject ask(String method, String params) throws Exception {
        return Page.ask(web, "xblocal", method, params);
    }

    private Intent started() {
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Reply codes seen here: 0 for success, 10 for an unknown method, 11 for a toast without text.
     */
    private static int ret(JsonObject reply) {
        return reply.get("ret").getAsInt();
    }

    @Test
    public void invitePageAnswersThePageAndItsCloseReachesUnity() throws Exception {
        openInvite(false);
        String closed = Unity.id("closePage");
        // The id registered here is the Unity object that closeSdkPageCall answers.
        GMUnityHelper.addCloseSdkPageCallFun(closed);
        assertEquals("https://h5.xb.test/invite", web.getUrl());
        JsonObject user = ask("userInfo", "{}").getAsJsonObject("params");
        assertEquals(GMUnityHelper.getUserId(), user.get("uid").getAsString());
        assertEquals(GMUnityHelper.getUserId(), user.getAsJsonObject("user").get("id").getAsString());
        JsonObject env = ask("environment", "{}").getAsJsonObject("params");
        assertEquals("fruittilesmatch", env.get("product").getAsString());
        assertEquals(main.getPackageName(), env.get("pkg_name").getAsString());

        // The close reply is not checked; the page finishing is the outcome.
        ask("close", "{}");
        assertTrue(page.isFinishing());
        // The first closeSdkPageCall sends "1" to the registered id. The second sends nothing, so
        // exactly one message starts with closed + "|".
        GMUnityHelper.closeSdkPageCall();
        assertEquals("1", Unity.reply(closed));
        GMUnityHelper.closeSdkPageCall();
        assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.startsWith(closed + "|")).count());

        // The cash-out page opens from main as a separate WebActivity with its own URL.
        GMUnityHelper.openExchange(main);
        WebActivity cashOut = next(main);
        assertEquals("https://h5.xb.test/cashout", Page.web(cashOut.getWebView()).getUrl());
    }

    @Test
    public void bridgeAnswersItsMethodsAndAds() throws Exception {
        openInvite(true);
        assertEquals(10, ret(ask("noSuchMethod", "{}")));
        assertEquals(0, ret(ask("toast", "{\"text\":\"Invited!\"}")));
        // The missing text gives 11, and the toast still shows "Invited!" from the previous call.
        assertEquals(11, ret(ask("toast", "{}")));
        assertEquals("Invited!", ShadowToast.getTextOfLatestToast());
        // jsbList is one comma-separated string. It is compared as a set, so order and repeats do
        // not matter.
        String jsb = ask("getSupportJsb", "{}").getAsJsonObject("params").get("jsbList").getAsString();
        assertEquals(new HashSet<>(Arrays.asList("toast", "close", "userInfo", "environment", "openUrlInSide",
                "showCacheInterstitial", "rewardedVideo2", "getSupportJsb", "isCachedRewardedVideo", "showPopupBannerAd", "login",
                "accountBind", "openChromeTab", "openUrlOutSide", "goHomePage", "openMarket", "openDeeplink", "share")),
                new HashSet<>(Arrays.asList(jsb.split(","))));
        // Reports true only because openInvite(true) waited for the ads to load.
        assertTrue(ask("isCachedRewardedVideo", "{\"ad_type\":\"all\"}").getAsJsonObject("params").get("havecache").getAsBoolean());
        assertEquals(0, ret(ask("showCacheInterstitial", "{}")));
        assertEquals(0, ret(ask("showPopupBannerAd", "{}")));

        String uid = GMUnityHelper.getUserId();
        long coins = server.coins(uid);
        // callback_info is Base64 JSON naming the user, a coin reward of 7 and its source. The
        // server credits it once the video reward completes.
        String info = Base64.getEncoder().encodeToString(("{\"uid\":\"" + uid + "\",\"type\":\"coin\",\"amount\":7,\"from\":\"invite\"}").getBytes());
        Page.call(web, "xblocal", "rewardedVideo2", "{\"callback_url\":\"https://reward.xb.test/v1/video/reward\",\"callback_info\":\"" + info + "\"}", "onVideo");
        JsonObject video = null;
        // The video reply arrives asynchronously, so this polls up to 100 × 50 ms, about 5 s,
        // until a javascript: URL for onVideo is the last one loaded.
        for (int i = 0; i < 100 && video == null; i++) {
            Unity.settle(50);
            video = Page.reply(web, "onVideo");
        }
        assertEquals("7", video.getAsJsonObject("params").getAsJsonObject("rewarded_info").get("rewarded_value").getAsString());
        assertEquals(coins + 7, server.coins(uid));
    }

    @Test
    public void bridgeOpensScreensAndLinks() throws Exception {
        openInvite(false);
        // The URL with its query reaches the new page unchanged in LINK. page_fullscreen 1 becomes
        // FULL = 1.
        ask("openUrlInSide", "{\"url\":\"https://h5.xb.test/rules?tab=1&open_type=2\",\"title\":\"Rules & more\",\"page_fullscreen\":1}");
        Intent inside = next(page).getIntent();
        assertEquals("https://h5.xb.test/rules?tab=1&open_type=2", inside.getStringExtra(WebActivity.LINK));
        assertEquals(1, inside.getIntExtra(WebActivity.FULL, 0));

        assertEquals(0, ret(ask("openChromeTab", "{\"url\":\"https://h5.xb.test/tab?a=1&b=2\"}")));
        Intent tab = started();
        assertEquals(Uri.parse("https://h5.xb.test/tab?a=1&b=2"), tab.getData());
        // The custom-tabs session extra shows the link opened as a Chrome custom tab rather than a
        // plain view Intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals(0, ret(ask("openUrlOutSide", "{\"url\":\"https://h5.xb.test/out\"}")));
        assertEquals(Uri.parse("https://h5.xb.test/out"), started().getData());
        // A market link is sent to the Play Store package.
        ask("openMarket", "{\"url\":\"market://details?id=com.offer.game\"}");
        assertEquals("com.android.vending", started().getPackage());
        ask("goHomePage", "{}");
        // goHomePage starts no activity.
        assertNull(next(page));
        ask("accountBind", "{}");
        // Account binding opens the mobile screen with business type 2.
        assertEquals(2, next(page).getIntent().getIntExtra(MobileComponent.BUSINESS_TYPE, 0));

        // The dest=line inside the link's own query does not count; the link is passed unchanged
        // while the params' dest is "other".
        Page.call(web, "xblocal", "share", "{\"url\":\"https://h5.xb.test/s?ref=7&dest=line\",\"dest\":\"other\"}", "onShare");
        ShareComponent share = next(page);
        assertEquals("https://h5.xb.test/s?ref=7&dest=line", share.getIntent().getStringExtra("LINK_URL"));
        for (int i = 0; i < 100 && Page.reply(web, "onShare") == null; i++) Unity.settle(50);
        // The result "1" arrives on onShare only after the share screen finishes, hence the poll
        // above.
        assertEquals("1", Page.reply(web, "onShare").getAsJsonObject("params").get("result").getAsString());

        Page.call(web, "xblocal", "login", "{}", "onLogin");
        assertTrue(next(page) instanceof LoginComponent);
        // Logging in from the page's login screen must reply 0 on onLogin. After that, userInfo
        // carries a non-empty login_token.
        ActionsKt.performClick(FindersKt.onNodeWithText(compose, "Facebook", false, false, false));
        JsonObject login = null;
        for (int i = 0; i < 100 && login == null; i++) {
            Unity.settle(50);
            login = Page.reply(web, "onLogin");
        }
        assertEquals(0, ret(login));
        assertFalse(ask("userInfo", "{}").getAsJsonObject("params").get("login_token").getAsString().isEmpty());
    }

    @Test
    public void routesOpenEachXblocalHostAndDropTheRest() throws Exception {
        openInvite(false);
        // Both xblocal webview links and plain https links open WebActivity; the offerwall host
        // opens the offerwall's own WebActivity.
        String[] opens = {"xblocal://webview?url=https://h5.xb.test/a", "https://h5.xb.test/b", "xblocal://offerwall?from=invite"};
        String[] classes = {WebActivity.class.getName(), WebActivity.class.getName(), com.xb.xb_offerwall.WebActivity.class.getName()};
        for (int i = 0; i < opens.length; i++) {
            ask("openDeeplink", "{\"url\":\"" + opens[i] + "\"}");
            Intent intent = started();
            assertEquals(opens[i], classes[i], intent.getComponent().getClassName());
            // For the two web links, FULL equals the index: 0 for the xblocal webview link and 1
            // for the plain https link. The -1 default catches a missing extra.
            if (i < 2) assertEquals(i, intent.getIntExtra(WebActivity.FULL, -1));
        }
        // open_type=2 sends the inner URL, without that parameter, to an external ACTION_VIEW
        // rather than an in-app page.
        ask("openDeeplink", "{\"url\":\"xblocal://webview?url=https://h5.xb.test/c&open_type=2\"}");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://h5.xb.test/c"), browser.getData());
        // Each of these links starts nothing: a non-numeric page_fullscreen, an unknown open_type,
        // an unknown xblocal host, and a non-http scheme.
        for (String dropped : new String[]{"xblocal://webview?url=https://h5.xb.test/d&page_fullscreen=x",
                "xblocal://webview?url=https://h5.xb.test/d&open_type=5", "xblocal://nowhere", "ftp://h5.xb.test/e"}) {
            ask("openDeeplink", "{\"url\":\"" + dropped + "\"}");
            assertNull(dropped, started());
        }
        // openLink called directly from main also starts nothing for an ftp link.
        XbWebControl.INSTANCE.openLink(main, "ftp://h5.xb.test/invite", 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
