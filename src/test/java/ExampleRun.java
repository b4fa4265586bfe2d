import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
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
    @Test
    public void play() {
        ActivityController<GamaMainActivity> main = Unity.main();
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
        call("dailyQuery", id -> GMUnityHelper.dailyQuery(id));
        GMUnityHelper.onMainDestroy(main.get());
        main.pause().stop().destroy();
    }

    private static void call(String name, java.util.function.Consumer<String> call) {
        String id = Unity.id(name);
        call.accept(id);
        Unity.reply(id);
    }
}
