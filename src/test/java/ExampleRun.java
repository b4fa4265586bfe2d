/*
 * Plays a whole game session as one scripted JUnit test. Each call() reserves a Unity reply id,
 * invokes the SDK through GMUnityHelper or XbSdk, then reads the reply for that id. Order matters
 * throughout. sdkInit comes before onMainCreate, and settling gives the async work and ad loads
 * time to finish. spinDraw's reply supplies the bonus that showRewardVideo needs. The invite and
 * offerwall pages are opened and closed before the account calls. logout and onMainDestroy come
 * last, before the activity controller tears the activity down.
 */
import android.app.Activity;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import com.xb.general.widget.web.Page;
import com.xb.general.widget.web.WebActivity;
import com.xb.xbplatform.ActionCallback;
import com.xb.xbplatform.FailResponse;
import com.xb.xbplatform.SuccessResponse;
import com.xb.xbplatform.XbSdk;
import com.xb.xbplatform.XbTaskApi;
import com.xb.xbplatform.XbUserApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import standin.AppRunner;

/**
 * Plays the game's scripts: the app has started (Application, then the launcher activity), and the game calls
 * GMUnityHelper as Unity would. The UnityPlayer stand-in prints every SDKCallBack message the SDK sends.
 */
@RunWith(AppRunner.class)
public class ExampleRun {
    /**
     * The test holds a single method, so the statement order inside play is the script.
     */
    @Test
    public void play() throws Exception {
        ActivityController<GamaMainActivity> main = Unity.main();
        // sdkInit runs before onMainCreate, the same order the game uses.
        call("sdkInit", id -> GMUnityHelper.sdkInit(id));
        GMUnityHelper.onMainCreate(main.get());
        System.out.println("getUserId -> " + GMUnityHelper.getUserId());
        System.out.println("isLogin -> " + GMUnityHelper.isLogin());
        System.out.println("isReviewing -> " + GMUnityHelper.isReviewing());
        call("getProductInfo", id -> GMUnityHelper.getProductInfo(id));
        call("getConfig", id -> GMUnityHelper.getConfig("game", id));
        call("checkinQuery", id -> GMUnityHelper.checkinQuery(id));
        call("checkinReward", id -> GMUnityHelper.checkinReward(id));
        call("spinList", id -> GMUnityHelper.spinList(id));
        call("spinQuery", id -> GMUnityHelper.spinQuery(id));
        call("spinDraw", id -> GMUnityHelper.spinDraw(id));
        call("randomQuery", id -> GMUnityHelper.randomQuery("home", id));
        call("randomReward", id -> GMUnityHelper.randomReward("home", id));
        call("loginQuery", id -> GMUnityHelper.loginQuery(id));
        // SDK calls that GMUnityHelper doesn't wrap answer through unity(id), so their replies
        // have the same "1|json" or "0" form.
        call("dailyIncProgress", id -> XbSdk.Companion.getInstance().dailyIncProgress("watch_video", 3, unity(id)));
        GMUnityHelper.dailyReward("watch_video"); // answers Unity nothing: dailyQuery then shows the task rewarded
        // Lets the daily reward request finish before dailyQuery reads the task state.
        Unity.settle(1000);
        call("dailyQuery", id -> GMUnityHelper.dailyQuery(id));
        call("loginReward", id -> GMUnityHelper.loginReward(id)); // 0: the server rewards a logged-in user only
        call("getRankingList", id -> XbSdk.Companion.getInstance().getRankingList(10, unity(id)));
        call("getReadingReward", id -> XbTaskApi.INSTANCE.getReadingReward("story-1", 1, unity(id)));

        Unity.settle(3000); // the ads load after onMainCreate
        System.out.println("isRewardVideoReady -> " + GMUnityHelper.isRewardVideoReady());
        // The reply starts with "1|", which substring(2) drops. The bonus string from
        // data.item.rewardedVideoBonus is then passed to showRewardVideo unchanged.
        String draw = Unity.id("spinDraw");
        GMUnityHelper.spinDraw(draw);
        String bonus = JSON.parseObject(Unity.reply(draw).substring(2))
                .getJSONObject("data").getJSONObject("item").getString("rewardedVideoBonus");
        String video = Unity.id("showRewardVideo");
        GMUnityHelper.showRewardVideo(bonus, video); // replies Show, Complete, Close, then RewardSuccess
        Unity.settle(3000);
        call("showInterstitial", id -> GMUnityHelper.showInterstitial(id));
        call("showLandingPage", id -> GMUnityHelper.showLandingPage(id));

        // The id is registered before the close callback is installed, so the close message is
        // filed under it and read after closeSdkPageCall.
        String closed = Unity.id("closeSdkPage");
        GMUnityHelper.addCloseSdkPageCallFun(closed);
        GMUnityHelper.openInvite(main.get());
        WebView invite = Page.web(Page.<WebActivity>next(main.get()).getWebView());
        System.out.println("invite page " + invite.getUrl());
        System.out.println("  userInfo -> " + Page.ask(invite, "xblocal", "userInfo", "{}"));
        System.out.println("  isCachedRewardedVideo -> " + Page.ask(invite, "xblocal", "isCachedRewardedVideo", "{\"ad_type\":\"all\"}"));
        // Closes the invite page through its own bridge before the game's close call is made.
        Page.ask(invite, "xblocal", "close", "{}");
        GMUnityHelper.closeSdkPageCall();
        Unity.reply(closed);
        GMUnityHelper.openOfferWall(main.get());
        // The offerwall's WebView is found under its activity's decor view, since that activity is
        // looked up as a plain Activity.
        WebView offerwall = Page.web(Page.<Activity>next(main.get()).getWindow().getDecorView());
        System.out.println("offerwall page " + offerwall.getUrl());
        // Asks the offerwall bridge which of the listed packages are installed.
        System.out.println("  getAppsInstalled -> " + Page.ask(offerwall, "XbOffWallJsBridge", "getAppsInstalled",
                "{\"apps\":[{\"pkg_name\":\"com.whatsapp\",\"dplink\":\"\"}]}"));
        Page.closeAll();
        call("getAttributionStatus", id -> GMUnityHelper.getAttributionStatus(id));
        GMUnityHelper.reportEvent("level_end", "3");
        GMUnityHelper.setFcmToken(main.get(), "fcm-token-from-firebase");
        call("getUserInfo", id -> GMUnityHelper.getUserInfo(GMUnityHelper.getUserId(), id));
        System.out.println("getLocalUserInfo -> " + XbUserApi.INSTANCE.getLocalUserInfo());
        call("getUserGrade", id -> XbUserApi.INSTANCE.getUserGrade(unity(id)));
        // Logs out near the end, so the following isLogin shows the change.
        call("logout", id -> GMUnityHelper.logout(id));
        System.out.println("isLogin -> " + GMUnityHelper.isLogin());
        GMUnityHelper.onMainDestroy(main.get());
        main.pause().stop().destroy();
    }

    /** Answers Unity as GMUnityHelper's own callbacks do, for the SDK calls Unity doesn't make. */
    private static ActionCallback unity(String id) {
        return new ActionCallback() {
            // Success sends "1|" plus the JSON of the whole SuccessResponse. Failure sends a bare
            // "0" and drops the failure details.
            @Override public void onSuccess(SuccessResponse data) { GMUnityHelper.unityCallBack(id, "1|" + JSON.toJSONString(data)); }
            @Override public void onFail(FailResponse data) { GMUnityHelper.unityCallBack(id, "0"); }
        };
    }

    private static void call(String name, java.util.function.Consumer<String> call) {
        // The id exists before the call, so even a reply sent during accept is filed under it;
        // Unity.reply then reads that reply.
        String id = Unity.id(name);
        call.accept(id);
        Unity.reply(id);
    }
}
