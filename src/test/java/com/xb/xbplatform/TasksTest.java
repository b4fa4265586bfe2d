/*
 * Checks the task features through GMUnityHelper, which replies to a Unity id, and through XbSdk
 * and XbTaskApi, which answer an Action. Each check is against the server's coin balance and the
 * requests it received. Every test first starts Unity. call passes a fresh id to a helper and
 * returns the Unity reply, which is "1|" plus data on success or "0" when nothing is granted. last
 * returns the most recent request body the server got on a path. Several tests move the server
 * forward a day so daily limits reset before checking the once-a-day rules.
 */
package com.xb.xbplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.AppRunner.server;

import app.auth.FacebookLoginCoroutineKt;
import com.google.gson.JsonObject;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.xb.general.base.bean.DailyIncProgressBean;
import com.xb.general.base.bean.RankListBean;
import com.xb.general.base.bean.RewardBean;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.AppRunner;

/** Jobs 10-16: check-in, spin wheel, random, login and daily tasks, ranking, reading reward. */
@RunWith(AppRunner.class)
public class TasksTest {
    /**
     * Prefix of every task endpoint the server records.
     */
    private static final String TASKS = "/v1/sdk/tasks/";

    @Before
    public void start() {
        Unity.started();
    }

    /**
     * Replies seen in these tests have the form "1|{json}" or "0".
     */
    static String call(java.util.function.Consumer<String> call) {
        String id = Unity.id("task");
        call.accept(id);
        return Unity.reply(id);
    }

    /**
     * Fails with an index error when no request reached the path.
     */
    static JsonObject last(String path) {
        List<JsonObject> all = server.received(path);
        return all.get(all.size() - 1);
    }

    @Test
    public void checkinRewardsOnceADay() {
        // A new server day makes sure today's check-in has not been used yet.
        server.advanceDays(1);
        long coins = server.coins(GMUnityHelper.getUserId());
        String query = call(GMUnityHelper::checkinQuery);
        assertTrue(query, query.startsWith("1|") && query.contains("\"todayCheckined\":false"));
        String reward = call(GMUnityHelper::checkinReward);
        assertTrue(reward, reward.startsWith("1|") && reward.contains("\"todayCheckined\":true"));
        // A second check-in the same day grants nothing and replies "0".
        assertEquals("0", call(GMUnityHelper::checkinReward));
        assertTrue(server.coins(GMUnityHelper.getUserId()) > coins);
    }

    @Test
    public void spinWheelDrawsTheChancesLeftThenOffersAVideo() {
        server.advanceDays(1);
        // Without Page.keep, this test destroys the activity itself at the end.
        ActivityController<GamaMainActivity> main = Unity.main();
        GMUnityHelper.onMainCreate(main.get());
        String list = call(GMUnityHelper::spinList);
        assertTrue(list, list.startsWith("1|") && list.contains("\"items\":[{\"amount\":10"));
        Action wheel = new Action();
        // A direct XbSdk call passes its source and task version, which the last spin/list request
        // records.
        XbSdk.Companion.getInstance().spinList("wheel", "2", wheel);
        wheel.await();
        assertEquals("wheel", last(TASKS + "spin/list").get("source").getAsString());
        assertEquals("2", last(TASKS + "spin/list").get("task_version").getAsString());
        // Three draws remain today; the fourth replies "0".
        for (int i = 0; i < 3; i++) assertTrue(call(GMUnityHelper::spinDraw).startsWith("1|"));
        assertEquals("0", call(GMUnityHelper::spinDraw));
        for (int i = 0; i < 100 && !GMUnityHelper.isRewardVideoReady(); i++) Unity.settle(50);
        String query = call(GMUnityHelper::spinQuery);
        // With no chances left, the query offers a video, and the request reports the cached video
        // the loop above waited for.
        assertTrue(query, query.contains("\"remain\":0") && query.contains("\"rewardedVideo\":1"));
        assertTrue(last(TASKS + "spin/query").get("has_rewarded_video_cache").getAsBoolean());
        // onMainDestroy drops the loaded video, so it is no longer ready.
        GMUnityHelper.onMainDestroy(main.get());
        assertFalse(GMUnityHelper.isRewardVideoReady());
        main.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void randomTaskRewardsOncePerInterval() {
        // A fresh source id keeps this interval separate from earlier runs.
        String source = Unity.id("level");
        assertTrue(call(id -> GMUnityHelper.randomQuery(source, id)).contains("\"enable\":true"));
        String reward = call(id -> GMUnityHelper.randomReward(source, id));
        assertTrue(reward, reward.startsWith("1|") && reward.contains("Lucky coins"));
        assertEquals(source, last(TASKS + "random/reward").get("source").getAsString());
        // Right after a reward the same source is disabled, and the next reward replies "0".
        assertTrue(call(id -> GMUnityHelper.randomQuery(source, id)).contains("\"enable\":false"));
        assertEquals(source, last(TASKS + "random/query").get("source").getAsString());
        assertEquals("0", call(id -> GMUnityHelper.randomReward(source, id)));
    }

    @Test
    public void loginTaskRewardsALoggedInUserOnce() throws InterruptedException {
        // The login task stays disabled until the user logs in.
        assertTrue(call(GMUnityHelper::loginQuery).contains("\"enable\":false"));
        // Logs in with a per-user Facebook token, blocking until the coroutine completes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> FacebookLoginCoroutineKt.loginWithFacebookToken(
                "fb-token-" + GMUnityHelper.getUserId(), null, m -> Unit.INSTANCE, () -> Unit.INSTANCE, c));
        assertTrue(call(GMUnityHelper::loginQuery).contains("\"enable\":true"));
        String reward = call(GMUnityHelper::loginReward);
        assertTrue(reward, reward.startsWith("1|") && reward.contains("\"bonusValue\":100"));
        assertEquals("0", call(GMUnityHelper::loginReward));
    }

    @Test
    public void dailyTaskRewardsAReachedTargetOnce() {
        server.advanceDays(1);
        String query = call(GMUnityHelper::dailyQuery);
        assertTrue(query, query.startsWith("1|") && query.contains("\"name\":\"watch_video\""));
        Action early = new Action();
        XbSdk.Companion.getInstance().dailyReward("watch_video", early);
        // Rewarding before the target is reached fails, so await returns null.
        assertNull(early.await());
        Action step = new Action();
        XbSdk.Companion.getInstance().dailyIncProgress("watch_video", 2, step);
        // Progress adds up: 2, then 1 more makes 3, and status 1 marks the target as reached. The
        // last request records the increment, 1, not the total.
        assertEquals(2, ((DailyIncProgressBean) step.await()).getProgress());
        step = new Action();
        XbSdk.Companion.getInstance().dailyIncProgress("watch_video", 1, step);
        DailyIncProgressBean done = (DailyIncProgressBean) step.await();
        assertEquals(3, done.getProgress());
        assertEquals(1, done.getStatus());
        assertEquals("watch_video", last(TASKS + "daily/inc_progress").get("task_name").getAsString());
        assertEquals(1, last(TASKS + "daily/inc_progress").get("progress").getAsInt());

        long coins = server.coins(GMUnityHelper.getUserId());
        int before = server.received(TASKS + "daily/reward").size();
        GMUnityHelper.dailyReward("watch_video");
        // dailyReward through GMUnityHelper gives no reply, so the test waits up to 5 s for the
        // server to log the request. The user must then have exactly 30 more coins.
        for (int i = 0; i < 100 && server.received(TASKS + "daily/reward").size() == before; i++) Unity.settle(50);
        assertEquals(coins + 30, server.coins(GMUnityHelper.getUserId()));
        Action again = new Action();
        XbSdk.Companion.getInstance().dailyReward("watch_video", again);
        // A second reward for the same task fails.
        assertNull(again.await());
        assertEquals("watch_video", last(TASKS + "daily/reward").get("task_name").getAsString());
    }

    @Test
    public void rankingListsTheTopUsers() {
        Action ranking = new Action();
        // A limit of 1 yields a single entry ranked 1, and the request carries limit 1.
        XbSdk.Companion.getInstance().getRankingList(1, ranking);
        RankListBean list = (RankListBean) ranking.await();
        assertEquals(1, list.getRankingList().size());
        assertEquals(1, list.getRankingList().get(0).getRanking());
        assertEquals(1, last("/v1/sdk/ranking/list").get("limit").getAsInt());
    }

    @Test
    public void readingRewardIsGrantedOncePerContent() {
        String story = Unity.id("story");
        Action read = new Action();
        XbTaskApi.INSTANCE.getReadingReward(story, 2, read);
        // Type 2 content grants 10 coins once; the same content id fails the second time.
        assertEquals(10, ((RewardBean) read.await()).getBonusValue());
        assertEquals(story, last(TASKS + "reading/reward").get("content_id").getAsString());
        assertEquals(2, last(TASKS + "reading/reward").get("item_type").getAsInt());
        Action again = new Action();
        XbTaskApi.INSTANCE.getReadingReward(story, 2, again);
        assertNull(again.await());
    }

    @Test
    public void refusedAndEmptyAnswers() {
        // The server refuses exactly one check-in query. The failure path shows an "internal
        // error" toast and never reports success.
        server.refuse(TASKS + "checkin/query", 1);
        Action refused = new Action();
        XbSdk.Companion.getInstance().checkinQuery(refused);
        assertNull(refused.await());
        Unity.settle(300);
        assertTrue(ShadowToast.showedToast("internal error"));
        assertNull(refused.ok);

        Action empty = new Action();
        int before = server.received("/v1/config/get_section").size();
        XbSdk.Companion.getInstance().getConfig("notices", empty);
        for (int i = 0; i < 100 && server.received("/v1/config/get_section").size() == before; i++) Unity.settle(50);
        // An empty section answer calls neither onSuccess nor onFail, even a second after the
        // request arrived.
        Unity.settle(1000);
        assertNull(empty.ok);
        assertNull(empty.fail);
    }
}
