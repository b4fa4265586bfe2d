/*
 * Tests the ad features of one main scene per test. The @Before method counts the stat bodies
 * already received, then starts the scene. It settles until this scene has reported a fill for
 * every unit in UNITS and the rewarded video, landing page and popup banner are ready. Tests drive
 * GMUnityHelper and XbSdk, then check two things: the replies collected for a Unity id, and what
 * the server recorded, refused or credited. The @After method resets AppLovinSdk.failLoads and
 * destroys the scene, so static state and queued tasks don't carry into the next test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.AppRunner.server;

import com.adfly.sdk.interactive.InteractiveAdView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.applovin.sdk.AppLovinSdk;
import com.google.gson.JsonObject;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.unity3d.player.UnityPlayer;
import com.xb.xbplatform.ActionCallback;
import com.xb.xbplatform.FailResponse;
import com.xb.xbplatform.SuccessResponse;
import com.xb.xbplatform.XbSdk;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlinx.coroutines.flow.MutableSharedFlow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import standin.AppRunner;

/** Jobs 2, 9, 20, 21, 22, 27: ad setup, rewarded video, float icon, landing page, interstitial and popup banner, ad stats. */
@RunWith(AppRunner.class)
public class AdsTest {
    /**
     * Reward requests go to this path; tests count them and make the server refuse them.
     */
    private static final String REWARD = "/v1/video/reward";
    /**
     * Entries take the "adType:unitid" form that filled() builds.
     */
    private static final List<String> UNITS = List.of("MAX_REWARD:max-rewarded", "MAX_INTERSTITIAL:max-interstitial", "ADFLY_REWARD:adfly-rewarded-high");
    private ActivityController<GamaMainActivity> main;
    /**
     * Number of stat bodies received before this scene started; filled() skips them so fills from
     * earlier tests don't count.
     */
    private int stats;

    @Before
    public void mainScene() {
        Unity.started();
        // Taken before Unity.main, so the new scene's first stats fall after it.
        stats = server.received("/api/stat").size();
        main = Unity.main();
        GMUnityHelper.onMainCreate(main.get());
        // set up when this main scene's units reported their fill and its landing page and popup banner loaded
        SdkInitializer ads = SdkInitializer.Companion.getGetInstance();
        PopupBannerController banners = PopupBannerController.Companion.getInstance();
        // Polls for up to 200 × 50 ms = 10 s and stops as soon as every condition holds. Only the
        // rewarded-video condition is asserted afterwards.
        for (int i = 0; i < 200 && !(filled().containsAll(UNITS) && GMUnityHelper.isRewardVideoReady() && ads.getLandingPageAd() != null
                && ads.getLandingPageAd().isReady() && banners.getPopupAd() != null && banners.getPopupAd().isReady()); i++) Unity.settle(50);
        assertTrue(GMUnityHelper.isRewardVideoReady());
    }

    @After
    public void close() {
        // failLoads is static, so it must be reset here or a test failing mid-way would break the
        // next one.
        AppLovinSdk.failLoads = false;
        GMUnityHelper.onMainDestroy(main.get());
        main.pause().stop().destroy();
        // Runs up to one second of main-looper work that the destroyed scene posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void mainSceneLoadsTheServersAdUnitsAndReportsThem() {
        // The message lists what was filled when the check fails.
        assertTrue(filled().toString(), filled().containsAll(UNITS));
    }

    /** The units whose fill this test's main scene reported for this user, as "adType:unitid". */
    private Set<String> filled() {
        Set<String> filled = new HashSet<>();
        List<JsonObject> received = server.received("/api/stat");
        // Reads only this scene's bodies, and only the first stat of each. Fills from another uid
        // are ignored.
        for (JsonObject body : received.subList(stats, received.size())) {
            JsonObject stat = body.getAsJsonArray("stats").get(0).getAsJsonObject();
            if (stat.get("event").getAsString().equals("ad_fill") && body.get("uid").getAsString().equals(GMUnityHelper.getUserId())) {
                filled.add(stat.getAsJsonObject("data").get("adType").getAsString() + ":" + stat.getAsJsonObject("data").get("unitid").getAsString());
            }
        }
        return filled;
    }

    @Test
    public void rewardedVideoWithBonusFailsWhenRefusedThenRewards() {
        // The spin reply's item carries the rewardedVideoBonus used by both shows.
        String spin = Unity.id("spin");
        GMUnityHelper.spinDraw(spin);
        String bonus = JSON.parseObject(Unity.reply(spin).substring(2)).getJSONObject("data").getJSONObject("item").getString("rewardedVideoBonus");
        long coins = server.coins(GMUnityHelper.getUserId());

        // The server refuses one reward request, so the fourth reply is RewardFail and the balance
        // is unchanged.
        server.refuse(REWARD, 1);
        String refused = Unity.id("video");
        GMUnityHelper.showRewardVideo(bonus, refused);
        assertEquals(List.of("Show", "Complete", "Close", "RewardFail"), codes(refused, 4));
        assertEquals(coins, server.coins(GMUnityHelper.getUserId()));

        // The second show is accepted: the fourth reply's data carries rewardedValue, and the
        // balance grows by exactly that amount.
        String video = Unity.id("video");
        GMUnityHelper.showRewardVideo(bonus, video);
        List<String> replies = replies(video, 4);
        JSONObject rewarded = JSON.parseObject(replies.get(3).substring(2)).getJSONObject("data");
        assertEquals("RewardSuccess", rewarded.getString("code"));
        long amount = rewarded.getJSONObject("data").getLongValue("rewardedValue");
        assertEquals(coins + amount, server.coins(GMUnityHelper.getUserId()));
        // The last reward body must carry this user in callback_info and "spin" as its placement.
        JsonObject sent = last(server.received(REWARD));
        assertEquals(GMUnityHelper.getUserId(), sent.getAsJsonObject("callback_info").get("uid").getAsString());
        assertEquals("spin", sent.get("placement_name").getAsString());
    }

    @Test
    public void rewardedVideoWithoutUsableBonusSendsNoRewardRequest() {
        // Four bonuses are tried: null, the text "null", broken JSON, and well-formed JSON whose
        // callbackUrl has no scheme and whose callbackInfo is Base64 of this user's uid.
        String info = java.util.Base64.getEncoder().encodeToString(("{\"uid\":\"" + GMUnityHelper.getUserId() + "\"}").getBytes());
        int sent = server.received(REWARD).size();
        for (String bonus : new String[] {null, "null", "{callbackUrl:", "{\"callbackUrl\":\"reward.xb.test/v1/video/reward\",\"callbackInfo\":\"" + info + "\"}"}) {
            String video = Unity.id("video");
            GMUnityHelper.showRewardVideo(bonus, video);
            // For each bonus the video still plays: exactly three replies arrive, with no reward
            // reply.
            assertEquals(List.of("Show", "Complete", "Close"), codes(video, 3));
            // Waits 500 ms so a late fourth reply or reward request would be caught.
            Unity.settle(500);
            assertEquals(bonus, 3, replies(video, 3).size());
            assertEquals(bonus, sent, server.received(REWARD).size());
        }
    }

    @Test
    public void loadFailureRetriesAfterThreeThenNineSecondsAndNotReadyAnswersZero() {
        // Loads fail, so the reload after close fails. The asserts show no retry at 2.5 s and a
        // failed one by 3.5 s. Loads are then allowed; the video is still not ready at 11 s and is
        // ready at 13 s, so the second retry comes 9 s after the first, at 12 s.
        AppLovinSdk.failLoads = true;
        String video = Unity.id("video");
        GMUnityHelper.showRewardVideo(null, video);
        codes(video, 3); // the reload after close fails
        idle(2500);
        assertFalse(GMUnityHelper.isRewardVideoReady());
        idle(1000); // first retry, failing again
        AppLovinSdk.failLoads = false;
        idle(7500);
        assertFalse(GMUnityHelper.isRewardVideoReady());
        idle(2000); // second retry, 9 s later
        assertTrue(GMUnityHelper.isRewardVideoReady());

        // Second case: the reload after this show fails, so the next show is not ready, answers
        // "0" and starts a load itself. That load is ready 100 ms later, long before the 3 s
        // retry.
        AppLovinSdk.failLoads = true;
        GMUnityHelper.showRewardVideo(null, video = Unity.id("video"));
        codes(video, 3);
        AppLovinSdk.failLoads = false;
        String notReady = Unity.id("video");
        GMUnityHelper.showRewardVideo(null, notReady);
        assertEquals("0", Unity.reply(notReady));
        idle(100); // the load that show started, before any retry
        assertTrue(GMUnityHelper.isRewardVideoReady());
    }

    @Test
    public void interstitialAndPopupBannerShowWhenReadyElseLoad() {
        // The test expects the first interstitial to show and the second to answer "0". The third,
        // a fresh load, shows again.
        String shown = Unity.id("inter"), notReady = Unity.id("inter"), loaded = Unity.id("inter");
        GMUnityHelper.showInterstitial(shown);
        assertTrue(Unity.reply(shown).startsWith("1|"));
        GMUnityHelper.showInterstitial(notReady);
        assertEquals("0", Unity.reply(notReady));
        GMUnityHelper.showInterstitial(loaded);
        assertTrue(Unity.reply(loaded).startsWith("1|"));

        // Two popup banner shows 200 ms apart: the first gets "ok" and the second is expected to
        // get "fail".
        List<String> banner = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            XbSdk.Companion.getInstance().showPopupBannerAd(new Result(banner));
            Unity.settle(200);
        }
        assertEquals(List.of("ok", "fail"), banner);
    }

    @Test
    public void landingPageShowsWhenReadyAndSetsThePageFlag() {
        // The flag is cleared first so the assert proves showLandingPage set it.
        GMUnityHelper.bOpenSdkPage = false;
        String shown = Unity.id("landing"), again = Unity.id("landing");
        GMUnityHelper.showLandingPage(shown);
        assertTrue(Unity.reply(shown).startsWith("1|"));
        assertTrue(GMUnityHelper.bOpenSdkPage);
        GMUnityHelper.bOpenSdkPage = false;
        // A show that isn't ready answers "0" and leaves the flag false.
        GMUnityHelper.showLandingPage(again);
        assertEquals("0", Unity.reply(again));
        assertFalse(GMUnityHelper.bOpenSdkPage);
    }

    @Test
    public void floatIconComesWithTheAdFlyUnitElseFailsAfterTenSeconds() throws Exception {
        List<String> got = new ArrayList<>();
        XbSdk.Companion.getInstance().getFloatIcon(main.get(), 120, 90, true, new Result(got));
        // Settles for up to 100 × 50 ms = 5 s for the icon.
        for (int i = 0; i < 100 && got.isEmpty(); i++) Unity.settle(50);
        assertEquals(List.of("ok"), got);

        // Clears the replay cache of floatUnit through reflection, so the second request has no
        // unit to receive. Nothing arrives by 9.5 s and "fail" arrives by 10.5 s, which places the
        // timeout at about 10 s.
        Field unit = XbSdk.class.getDeclaredField("floatUnit");
        unit.setAccessible(true);
        ((MutableSharedFlow<?>) unit.get(XbSdk.Companion.getInstance())).resetReplayCache();
        got.clear();
        XbSdk.Companion.getInstance().getFloatIcon(main.get(), 120, 90, true, new Result(got));
        idle(9500);
        assertEquals(List.of(), got);
        idle(1000);
        assertEquals(List.of("fail"), got);
    }

    @Test
    public void adStatRefusedByTheServerIsSentAgain() {
        // Baselines: ad_imp events so far and the count of stat bodies. The next stat the server
        // gets is refused once.
        int imps = server.statEvents("ad_imp"), bodies = server.received("/api/stat").size();
        server.refuse("/api/stat", 1);
        String id = Unity.id("inter");
        GMUnityHelper.showInterstitial(id);
        Unity.reply(id);
        // the stat refused first (this show's ad_imp, or the reload's ad_request when that comes first) and its re-send
        for (int i = 0; i < 150 && (sentTwice(bodies) < 2 || server.statEvents("ad_imp") == imps); i++) Unity.settle(100);
        assertEquals(2, sentTwice(bodies));
        assertEquals(imps + 1, server.statEvents("ad_imp"));
    }

    /** How many stat bodies since `from` are equal to the first one, the one the server refused. */
    private static long sentTwice(int from) {
        List<JsonObject> received = server.received("/api/stat");
        // Counts bodies since from that equal the first one, the refused one, itself included.
        // Returns 0 when nothing has arrived yet.
        return received.size() <= from ? 0 : received.subList(from, received.size()).stream().filter(received.get(from)::equals).count();
    }

    /** Collects "ok" with a float icon view or a plain success, "fail" on failure. */
    private static final class Result implements ActionCallback {
        private final List<String> got;

        Result(List<String> got) { this.got = got; }

        @Override
        public void onSuccess(SuccessResponse response) {
            // Any other data gives "?", so an unexpected payload fails the list comparison.
            got.add(response.getData() == null || response.getData() instanceof InteractiveAdView ? "ok" : "?");
        }

        @Override
        public void onFail(FailResponse response) { got.add("fail"); }
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The first n replies Unity got for id, each without "id|". */
    private static List<String> replies(String id, int n) {
        // Polls up to 300 times with 60 ms of settling between tries, about 18 s in all. Replies
        // keep the order of UnityPlayer.messages.
        for (int i = 0; i < 300; i++) {
            List<String> out = new ArrayList<>();
            for (String m : UnityPlayer.messages) if (m.startsWith(id + "|")) out.add(m.substring(id.length() + 1));
            if (out.size() >= n) return out;
            Unity.settle(60);
        }
        // The error lists every message, to show what did arrive.
        throw new AssertionError("fewer than " + n + " replies for " + id + " in " + UnityPlayer.messages);
    }

    /** The reward codes of the first n replies for id ("0" for a failure). */
    private static List<String> codes(String id, int n) {
        List<String> codes = new ArrayList<>();
        // "0" is kept as is. Otherwise "1|" is stripped and data.code is read.
        for (String r : replies(id, n)) codes.add(r.equals("0") ? r : JSON.parseObject(r.substring(2)).getJSONObject("data").getString("code"));
        return codes;
    }
}
