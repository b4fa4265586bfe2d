/*
 * Bridges Unity script calls to the XbSdk platform SDK and sends asynchronous results back to
 * Unity. Most methods wrap an SDK call in an ActionCallback whose onFail sends "0" and whose
 * onSuccess sends "1", or "1|" followed by the response serialized to JSON, through unityCallBack
 * with the caller's identifier so Unity can match the reply to its request. A few calls only log
 * their outcome and send nothing back, and the simple queries return their value directly. Static
 * fields hold state shared across calls: the pending init caller, the page-close listener, whether
 * init succeeded, and whether an SDK page has been opened since the last close notice.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gamagame.genera.GeneraBridge;
import com.xb.general.base.bean.RewardedVideoBonus;
import com.xb.xbplatform.ActionCallback;
import com.xb.xbplatform.FailResponse;
import com.xb.xbplatform.SuccessResponse;
import com.xb.xbplatform.XbSdk;
import com.xb.xbplatform.XbUserApi;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so each field is a single process-wide slot shared by every caller and
 * every SDK callback.
 */
public class GMUnityHelper {
    /**
     * Holds one pending init caller. A second sdkInit before sdkInitCallBack arrives overwrites
     * it, so only the latest identifier gets the reply. It is cleared once a reply is sent.
     */
    public static String sdkInitCallIdentifier = null;
    /**
     * Set by addCloseSdkPageCallFun and never cleared, so the same identifier is reused for every
     * later close notice.
     */
    public static String closeSdkPageCallIdentifier = null;
    /**
     * Flips to false on the first sdkInit call, or when an init fails with no caller waiting, and
     * never goes back to true, so only that first call can skip starting a new init.
     */
    public static boolean sdkInitFrist = true;//是否是第一次调用sdk初始化
    /**
     * Written by every sdkInitCallBack but read only on the first sdkInit call; starting a new
     * init from sdkInit does not reset it.
     */
    public static boolean sdkInitSuccess = false;//初始化是否成功
    /**
     * Set by openInvite, openExchange and openOfferWall before the page opens, and by
     * showLandingPage only on success; cleared only inside closeSdkPageCall when a close listener
     * is registered.
     */
    public static boolean bOpenSdkPage = false;//是否打开过sdk页面
    public static void unityCallBack(String callIdentifier, String backStr) {
        Log.d("------------------", "backStr " + backStr);
        // The message is the identifier and the result joined by a bar, so identifier "7" with
        // backStr "1|{}" reaches the SdkGameObject's SDKCallBack as "7|1|{}".
        UnityPlayer.UnitySendMessage("SdkGameObject", "SDKCallBack", String.format("%s|%s", callIdentifier, backStr));
    }

    //客户端初始化sdk回调
    public static void sdkInitCallBack(boolean success){
        Log.d("------------------", "初始化sdk结果success " + success);
        sdkInitSuccess = success;
        // With no Unity caller waiting, the result is only stored in sdkInitSuccess. The first
        // sdkInit call reads a success from there; after a failure it starts a new init.
        if (sdkInitCallIdentifier != null){
            // Replies "1" or "0" to the waiting caller, matching the codes used by every other
            // reply in this class.
            if (success){
                unityCallBack(sdkInitCallIdentifier, "1");
            }else {
                unityCallBack(sdkInitCallIdentifier, "0");
            }
            // Clearing the slot stops a later callback with no new caller from replying a second
            // time to an identifier that has already been answered.
            sdkInitCallIdentifier = null;
        } else if (!success) {
            // Example: init fails before Unity asks. sdkInitFrist becomes false, so the first
            // sdkInit call goes straight down the re-init path instead of waiting on a result that
            // was already delivered.
            sdkInitFrist = false;
        }
    }

    //客户端调用初始化sdk
    public static void sdkInit(String callIdentifier) {
        Log.d("------------------", "客户端调用初始化sdk ");
        // After the first call, each call stores its caller and starts a fresh init through the
        // application object; the reply always comes later from sdkInitCallBack.
        if (!sdkInitFrist) {
            sdkInitCallIdentifier = callIdentifier;
            // The identifier is stored before init starts, so a callback delivered while initXbSdk
            // is still running still finds a caller to answer.
            UnityPlayerApplication.GetApplication().initXbSdk();
        }else {
            // Flipped before branching, so both outcomes of this first call leave every later call
            // on the re-init path.
            sdkInitFrist = false;
            // On the first call, init may already have succeeded, and the reply goes out at once;
            // otherwise it is still running and the caller waits for sdkInitCallBack.
            if (sdkInitSuccess){
                Log.d("------------------", "sdk已经初始化成功 ");
                unityCallBack(callIdentifier, "1");
            }else {
                // Init has not reported success yet, so this caller waits. If
                // sdkInitCallBack(false) arrives, it receives "0" and must call sdkInit again to
                // retry.
                sdkInitCallIdentifier = callIdentifier;
            }
        }

    }

    public static void onMainCreate(Activity activity){
        Log.d("------------------", "进入主界面 ");
        // Hands the activity to the SDK on creation; onMainDestroy is the matching teardown for
        // the same activity.
        XbSdk.Companion.getInstance().onMainCreate(activity);
    }

    public static void onMainDestroy(Activity activity){
        Log.d("------------------", "主界面销毁 ");
        XbSdk.Companion.getInstance().onMainDestroy(activity);
    }

    //触发震动效果
    public static void vibrate(final Activity activity) {
        // Delegates directly to GeneraBridge. Nothing is reported back to Unity.
        GeneraBridge.onVibrate(activity);
    }

    //跳转到用户协议界面
    public static void agreement(final Activity activity, final String url) {
        // The url is passed unchanged to GeneraBridge, and no result is sent back to Unity.
        GeneraBridge.onUserAgreenment(activity, url);
    }

    //添加关闭sdk界面回调
    public static void addCloseSdkPageCallFun(String callIdentifier) {
        // Only one close listener is kept; each call replaces the previous identifier.
        closeSdkPageCallIdentifier = callIdentifier;
    }

    //关闭sdk界面回调
    public static void closeSdkPageCall(){
        Log.d("------------------", "SDK页面关闭");
        // Both conditions must hold. If no listener is registered, the flag stays true, so a
        // listener added later is still told "1" on the next close. A second close with no page
        // opened in between sends nothing.
        if (closeSdkPageCallIdentifier != null && bOpenSdkPage){
            bOpenSdkPage = false;
            unityCallBack(closeSdkPageCallIdentifier, "1");
        }
    }

    public static String getUserId() {
        // Synchronous query: the value is returned to the caller directly, not through
        // unityCallBack.
        String userId = XbSdk.Companion.getInstance().getUserId();
        Log.d("------------------", "获取用户ID userId " + userId);
        return userId;
    }

    //查询是否审核版本
    public static boolean isReviewing() {
        // Synchronous like getUserId; the result is only logged and returned.
        boolean isReviewing = XbSdk.Companion.getInstance().isReviewing();
        Log.d("------------------", "查询是否审核版本 isReviewing " + isReviewing);
        return isReviewing;
    }

    //判断登录状态
    public static boolean isLogin() {
        // Reads the SDK's current login state at call time; no callback is involved.
        boolean isLogin = XbSdk.Companion.getInstance().isLogin();
        Log.d("------------------", "判断登录状态 isLogin " + isLogin);
        return isLogin;
    }


    // 打开登录界面
    public static void openLogin(Activity activity, String callIdentifier) {
        Log.d("------------------", "打开登录界面");
        // Login replies carry no payload: "0" on failure and "1" on success. The response data is
        // only logged.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "登陆失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "登陆成功 data " + JSON.toJSONString(data));
                // String.format("1") yields "1", so this reply is the same as the literal used in
                // onFail's counterpart.
                unityCallBack(callIdentifier, String.format("1"));
            }
        };

        String gClientId="YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

        // The activity, gClientId and callback are handed to the SDK, which drives the login UI
        // and invokes exactly the callback built above.
        XbSdk.Companion.getInstance().openLogin(activity, gClientId, callback);
    }

    // 发出退出登录请求
    public static void logout(String callIdentifier) {
        Log.d("------------------", "退出登录");
        // Like openLogin, logout replies only "0" or "1", and the response is only logged.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "退出登录失败 data + " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "退出登录成功 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, String.format("1"));
            }
        };

        XbSdk.Companion.getInstance().logout(callback);
    }

    // 打开手机号绑定界面
    public static void openBindMobile(Activity activity) {
        Log.d("------------------", "打开绑定手机号界面");
        // No caller identifier is taken, so both outcomes are only logged and Unity is never told
        // the result.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "打开绑定手机号界面失败 data " + JSON.toJSONString(data));
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "打开绑定手机号界面成功 data " + JSON.toJSONString(data));
            }
        };
        XbSdk.Companion.getInstance().openBindMobile(activity, callback);
    }

  // 获取用户信息
    public static void getUserInfo(String userId, String callIdentifier) {
        Log.d("------------------", "获取用户信息");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "获取用户信息失败 + data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                // The whole SuccessResponse is serialized, so Unity receives "1|" followed by its
                // full JSON form, for example "1|{...}".
                String userJson = JSON.toJSONString(data);
                Log.d("------------------", "获取用户信息成功 userJson " + userJson);
                unityCallBack(callIdentifier, String.format("1|%s", userJson));
            }
        };
       // Unlike the other calls, this one goes through XbUserApi.INSTANCE with the given userId
       // rather than through XbSdk.
       XbUserApi.INSTANCE.getUserInfo(userId, callback);
    }

    //获取通用配置
    public static void getConfig(String key, String callIdentifier) {
        Log.d("------------------", "获取通用配置");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "获取通用配置失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                // On success, the config entry for the given key comes back to Unity as "1|" plus
                // the serialized response.
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "获取通用配置成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // The key is passed to the SDK unchanged. What it selects is decided by the SDK.
        XbSdk.Companion.getInstance().getConfig(key, callback);
    }

    // 获取产品信息
    public static void getProductInfo(String callIdentifier) {
        Log.d("------------------", "获取产品信息");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                // Failure and success are logged without the response data here, but the reply
                // codes follow the usual "0" and "1|json" forms.
                Log.d("------------------", "获取产品信息失败");
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "获取产品信息成功");
                String dataStr = JSON.toJSONString(data);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        XbSdk.Companion.getInstance().getProductInfo(callback);
    }

// 设置FcmToken
    public static void setFcmToken(Activity activity, String fcmToken) {
        Log.d("------------------", "设置fcmToken");
        // Fire-and-forget: the token is handed to the SDK, and the outcome is only logged.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "设置fcmToken失败");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "设置fcmToken成功");
            }
        };

        XbSdk.Companion.getInstance().setFcmToken(activity, fcmToken, callback);
    }

//是否有激励视频
    public static boolean isRewardVideoReady(){
        // Synchronous check. spinQuery also calls it to pass the current readiness along with its
        // request.
        boolean isReady = XbSdk.Companion.getInstance().isRewardVideoReady();
        Log.d("------------------", "视频是否准备好 " + isReady);
        return isReady;
    }

// 展示激励视频
    public static void showRewardVideo(final String rewardedVideoBonusJson, final String callIdentifier) {
        Log.d("------------------", "展示激励视频 + rewardedVideoBonus " + rewardedVideoBonusJson);
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "展示激励视频失败 data" + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "展示激励视频成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };

        // Stays null when the JSON is absent or malformed, and the video is then shown with a null
        // bonus.
        RewardedVideoBonus rewardedVideoBonus = null;
        // Three forms count as absent: a Java null, the literal text "null" and the empty string.
        if (null != rewardedVideoBonusJson && !rewardedVideoBonusJson.equals("null") && !rewardedVideoBonusJson.equals("")) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(rewardedVideoBonusJson);
                // These logs read each field separately before the object is built. A missing key
                // logs as null, because fastjson's getString returns null for absent keys.
                Log.d("------------------", "JSONObject callbackInfo " + jsonObject.getString("callbackInfo"));
                Log.d("------------------", "JSONObject callbackUrl " + jsonObject.getString("callbackUrl"));
                Log.d("------------------", "JSONObject from " + jsonObject.getString("from"));
                Log.d("------------------", "JSONObject placement " + jsonObject.getString("placement"));
                Log.d("------------------", "JSONObject source " + jsonObject.getString("source"));
                // Constructor argument order is callbackUrl, callbackInfo, from, source,
                // placement, which differs from the order of the log lines above.
                rewardedVideoBonus = new RewardedVideoBonus(jsonObject.getString("callbackUrl"), jsonObject.getString("callbackInfo"), jsonObject.getString("from"), jsonObject.getString("source"), jsonObject.getString("placement"));
            } catch (JSONException exception) {
                rewardedVideoBonus = null;
            }
        }

        // The callback replies "0" on failure or "1|json" on success, with the response
        // serialized.
        XbSdk.Companion.getInstance().showRewardVideo(rewardedVideoBonus, callback);
    }

// 签到任务 ： 请求签到任务信息
    public static void checkinQuery(String callIdentifier) {
        Log.d("------------------", "签到任务:请求签到任务信息");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "签到任务:请求签到任务信息失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "签到任务:请求签到任务信息成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };

        // Check-in query and check-in reward share the same reply format: "0", or "1|" plus the
        // serialized response.
        XbSdk.Companion.getInstance().checkinQuery(callback);
    }

// 签到任务：签到
    public static void checkinReward(String callIdentifier) {
        Log.d("------------------", "签到任务:签到");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "签到任务:签到失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "签到任务:签到成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // Result comes back as "1|json" on success, so Unity can read the check-in reward details
        // from the payload.
        XbSdk.Companion.getInstance().checkinReward(callback);
    }

// 轮盘任务 ： 请求转盘任务信息
    public static void spinList(String callIdentifier) {
        Log.d("------------------", "轮盘任务:请求轮盘任务信息");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "轮盘任务:请求轮盘任务信息失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "轮盘任务:请求轮盘任务信息成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };

        // Both leading arguments are passed as null; only the callback carries caller-specific
        // state.
        XbSdk.Companion.getInstance().spinList(null, null, callback);
    }

// 轮盘任务 ： 请求抽签机会信息
    public static void spinQuery(String callIdentifier) {
        // Readiness is sampled once, before the request is sent, so a video that becomes ready
        // mid-request is not reflected.
        boolean isRewardVideoReady   = isRewardVideoReady();
        Log.d("------------------", "轮盘任务:请求抽签机会信息");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "轮盘任务:请求抽签机会信息失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "轮盘任务:请求抽签机会信息成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };

        // The two leading arguments are null, as in spinList and spinDraw, and the sampled
        // readiness is passed third.
        XbSdk.Companion.getInstance().spinQuery(null, null, isRewardVideoReady, callback);
    }

// 轮盘任务 ： 抽签
    public static void spinDraw(String callIdentifier) {
        Log.d("------------------", "轮盘任务:抽签信息");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "轮盘任务:抽签失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "轮盘任务:抽签成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // Draw uses the same null leading arguments as the other spin calls; the outcome reaches
        // Unity as "0" or "1|json".
        XbSdk.Companion.getInstance().spinDraw(null, null, callback);
    }

// 随机任务 ： 领取奖励
    public static void randomReward(String source, String callIdentifier) {
        Log.d("------------------", "随机任务:领取奖励 source " + source);
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "随机任务:领取奖励失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "随机任务:领取奖励成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // source is forwarded as given, and the second argument is null.
        XbSdk.Companion.getInstance().randomReward(source, null, callback);
    }

// 随机任务 ： 查询任务
    public static void randomQuery(String source, String callIdentifier) {
        Log.d("------------------", "随机任务:查询任务 source " + source);
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "随机任务:查询任务失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "随机任务:查询任务成功 + data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // Mirrors randomReward: the same source argument, a null second argument and the same
        // reply format.
        XbSdk.Companion.getInstance().randomQuery(source, null, callback);
    }

// 登录任务 ： 请求任务信息
    public static void loginQuery(String callIdentifier) {
        Log.d("------------------", "登录任务:请求任务信息");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "登录任务:请求任务信息失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "登录任务:请求任务信息成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };

        // Login-task query takes no input beyond the callback. Its result is the serialized
        // response after "1|".
        XbSdk.Companion.getInstance().loginQuery(callback);
    }

// 登录任务 ： 领取登录奖励
    public static void loginReward(String callIdentifier) {
        Log.d("------------------", "登录任务-领取登录奖励");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "登录任务-领取登录奖励失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "登录任务-领取登录奖励成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // Reward claim replies "0" or "1|json", like the query above.
        XbSdk.Companion.getInstance().loginReward(callback);
    }

// 每日任务 ： 查询任务列表
    public static void dailyQuery(String callIdentifier) {
        Log.d("------------------", "每日任务-查询任务列表");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "每日任务-查询任务列表失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }
            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "每日任务-查询任务列表成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // The task list comes back serialized after "1|", so Unity can pick the taskId it later
        // passes to dailyReward.
        XbSdk.Companion.getInstance().dailyQuery(callback);
    }

// 每日任务 ： 领取奖励
    public static void dailyReward(String taskId) {
        Log.d("------------------", "每日任务-领取奖励");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "每日任务-领取奖励失败");
            }
            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "每日任务-领取奖励成功");
            }
        };
        // Takes no caller identifier, so Unity never learns whether the reward was granted; both
        // outcomes are only logged.
        XbSdk.Companion.getInstance().dailyReward(taskId, callback);
    }

// 通用分享
    public static void share (Activity activity, String type, String shareData, Boolean autoShowToast, String platform) {
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "分享失败");
            }
            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "分享成功");
            }
        };
        // Every argument is passed through unchanged, including the boxed autoShowToast, and the
        // share result is only logged.
        XbSdk.Companion.getInstance().share(activity, type, shareData, autoShowToast, platform, callback);
    }

// 打开邀请页面
    public static void openInvite(Activity activity){
        Log.d("------------------", "打开邀请页面");
        // The flag is set before the page opens, so a close notice is sent even if opening fails
        // inside the SDK.
        bOpenSdkPage = true;
        XbSdk.Companion.getInstance().openInvite(activity);
    }

// 打开提现界面
    public static void openExchange(Activity activity){
        // Same pattern as openInvite: the flag is set first, then the SDK opens the page.
        bOpenSdkPage = true;
        Log.d("------------------", "打开提现页面");
        XbSdk.Companion.getInstance().openExchange(activity);
    }

// 打开积分墙界面
    public static void openOfferWall(Activity activity){
        // Marks a page as opened, so the next closeSdkPageCall can notify the registered listener.
        bOpenSdkPage = true;
        Log.d("------------------", "打开积分墙页面");
        XbSdk.Companion.getInstance().openOfferWall(activity);
    }

// 获取互动广告悬浮按钮
    public static void getFloatIcon(Activity activity, Integer positionX, Integer positionY, Boolean autoShowToast){
        Log.d("------------------", "获取互动广告悬浮按钮");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "获取互动广告悬浮按钮失败 data " + JSON.toJSONString(data));
            }
            @Override
            public void onSuccess(final SuccessResponse data) {
                Log.d("------------------", "获取互动广告悬浮按钮成功");
            }
        };
        // The boxed position values and toast flag go to the SDK as given. The result is only
        // logged and never sent to Unity.
        XbSdk.Companion.getInstance().getFloatIcon(activity, positionX, positionY, autoShowToast, callback);
    }

// 上报埋点事件
    public static void reportEvent(String eventName, String eventValue){
        Log.d("------------------", "上报埋点事件 + " + "eventName==>" + eventName+ "  " + " values==>" + eventValue);
        Bundle bundle = new Bundle();
        // The bundle holds a single entry keyed by the event name, for example
        // reportEvent("level", "3") gives {level: "3"}.
        bundle.putString(eventName, eventValue);
        // Firebase always receives the fixed event name "click_event"; the caller's event name
        // only appears as the bundle key.
        GamaMainActivity.mFirebaseAnalytics.logEvent("click_event", bundle);
        Map eventValues = new HashMap();
        eventValues.put(eventName, eventValue);
        // AppsFlyer instead gets the caller's event name itself, with a one-entry map, for example
        // event "level" with {level: "3"}.
        XbSdk.Companion.getInstance().logAppsFlyerEvent(eventName, eventValues);
    }

// 获取归因状态
    public static void getAttributionStatus(String callIdentifier) {
        Log.d("------------------", "获取归因状态");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "获取归因状态失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "获取归因状态成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
//         使用该方法可获取广告归因后应用的状态：可能是归因失败、已经归因并获取第一次打开应用的来源。
        XbSdk.Companion.getInstance().getAttributionStatus(callback);
    }

// 展示落地页广告
    public static void showLandingPage(String callIdentifier) {
        Log.d("------------------", "展示落地页广告");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "展示落地页广告失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "展示落地页广告成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
                // The flag is set only after a successful show, and after the reply, so a failed
                // landing page never triggers a close notice.
                bOpenSdkPage = true;
            }
        };
        XbSdk.Companion.getInstance().showLandingPage(callback);
    }

// 展示插屏广告
    public static void showInterstitial(String callIdentifier) {
        Log.d("------------------", "展示插屏广告");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onFail(final FailResponse data) {
                Log.d("------------------", "展示插屏广告失败 data " + JSON.toJSONString(data));
                unityCallBack(callIdentifier, "0");
            }

            @Override
            public void onSuccess(final SuccessResponse data) {
                String dataStr = JSON.toJSONString(data);
                Log.d("------------------", "展示插屏广告成功 data " + dataStr);
                unityCallBack(callIdentifier, String.format("1|%s", dataStr));
            }
        };
        // Unlike showLandingPage, a successful interstitial does not set bOpenSdkPage, so closing
        // it sends no close notice.
        XbSdk.Companion.getInstance().showInterstitial(callback);
    }

}
