/*
 * Keeps one shared offerwall client that asks a server for a config and turns that config into a
 * landing-page URL. init(Activity, …) stores the app and user fields and then hands off to
 * init(Context). init(Context) posts the identity JSON to baseDomain plus INIT_PATH. The response
 * callback stores the config, sets initialized and tells every queued InitCallback, then clears
 * the queue. getLandingUrl, getConfigJson and getShowOffWallIntent only read what the last
 * successful answer left in config. The initialized and initializing flags decide whether init
 * answers at once, sends a request or waits for one already running.
 */
package com.xb.xb_offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.xb.xb_offerwall.callback.InitCallback;
import com.xb.xb_offerwall.net.BaseRequest;
import com.xb.xb_offerwall.net.GsonResultParse;
import com.xb.xb_offerwall.net.RequestCallback;
import com.xb.xb_offerwall.utils.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The offerwall client: init asks the offerwall server (under the base domain) for the config of
 * this app and user, whose landing_url is the offerwall page; the page is shown by WebActivity
 * (getShowOffWallIntent) or by OfferwallContentView.
 */
public class XbOffWallManger {
    private static final String TAG = "XB_OFFWALL";

    /**
     * Codes passed to initFailure: 1 when appKey or baseDomain is empty, 2 when the request errors
     * or throws. onFailed forwards the server's own non-zero codes unchanged, so callers see these
     * two values next to server codes.
     */
    public static final int ERROR_NOT_CONFIGURED = 1;
    public static final int ERROR_REQUEST = 2;

    private static XbOffWallManger instance;
    /**
     * Static, so it outlives any init. It is never null and defaults to "". It goes into both the
     * init body and the landing URL.
     */
    private static String customCountry = "";

    /**
     * Callbacks waiting for the next outcome. Each notification empties the list, so a callback
     * hears one outcome and must be added again for the next.
     */
    private final List<InitCallback> initCallbacks = new ArrayList<>();
    private String appKey;
    private String uid;
    private String did;
    private String baseDomain;
    /**
     * Stays "" until init(Context) runs with a non-null context.
     */
    private String packageName = "";
    private JsonObject config;
    /**
     * Only a successful answer sets this, and only a full init clears it. initializing is true
     * while a request is in flight and stops a second request from being sent.
     */
    private boolean initialized;
    private boolean initializing;

    private XbOffWallManger() {
    }

    /**
     * Lazily creates the single instance. Only creation is synchronized; the fields it hands out
     * are not.
     */
    public static synchronized XbOffWallManger getInstance() {
        if (instance == null) {
            instance = new XbOffWallManger();
        }
        return instance;
    }

    public static void setCustomCountry(String country) {
        // Null is stored as "" so addProperty and appendQueryParameter always get a string.
        customCountry = country == null ? "" : country;
    }

    /**
     * Keeps the app and user for this and later inits, then inits; callback hears the outcome.
     * The config held stays until the answer replaces it, unless the user changed.
     */
    public void init(Activity activity, String appKey, String uid, String did, String baseDomain, InitCallback callback) {
        // The old config is dropped only when the user changes. TextUtils.equals counts two nulls
        // as equal, so re-init for the same user keeps serving the old landing URL until the new
        // answer arrives.
        if (!TextUtils.equals(this.uid, uid)) {
            this.config = null;
        }
        this.appKey = appKey;
        this.uid = uid;
        this.did = did;
        this.baseDomain = baseDomain;
        // Clearing this makes a full init always send a new request, even after a success.
        this.initialized = false;
        // The callback is queued before init(activity), so it hears this request's outcome, or
        // joins one already running.
        addInitializationCallback(callback);
        init(activity);
    }

    /**
     * Requests the config with what the last full init kept. Every registered callback hears the
     * outcome once; a request already running is not repeated.
     */
    public void init(Context context) {
        // Already initialized: every queued callback is answered at once and nothing is sent.
        if (initialized) {
            notifySuccess();
            return;
        }
        // Checked before initializing is set, so this failure never leaves the flag stuck at true.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(baseDomain)) {
            notifyFailure(ERROR_NOT_CONFIGURED, "offerwall is not configured");
            return;
        }
        // The running request will notify whatever is queued now, including a callback just added.
        if (initializing) {
            return;
        }
        initializing = true;
        if (context != null) {
            packageName = context.getPackageName();
        }
        JsonObject body = identity();
        // Trailing slashes are stripped first. A baseDomain ending in "//" loses both, so joining
        // it with INIT_PATH yields exactly one slash.
        String url = baseDomain.replaceAll("/+$", "") + Config.INIT_PATH;
        try {
            // The parser gets the "data" key. BaseStringCall only calls it when the response code
            // is 0.
            BaseRequest.postContent(url, body.toString(), new GsonResultParse<>(JsonObject.class, "data"),
                    new RequestCallback<JsonObject>() {
                        @Override
                        public void onSuccessed(JsonObject result) {
                            // Both flags are set before notifying, so a callback that calls init
                            // again sees the finished state.
                            initializing = false;
                            config = result;
                            initialized = true;
                            notifySuccess();
                        }

                        @Override
                        public void onSuccessed(String responseStr) {
                            // Not called: the answer goes through the parser above.
                            Log.d(TAG, "init response: " + responseStr);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // A failure leaves config untouched, so a same-user config from
                            // earlier still serves getLandingUrl.
                            initializing = false;
                            notifyFailure(code, msg);
                        }

                        @Override
                        public void onError() {
                            initializing = false;
                            notifyFailure(ERROR_REQUEST, "offerwall init request failed");
                        }
                    });
        } catch (Exception e) {
            // A throw while building or sending the request must reset the flag, or every later
            // init would return early. getMessage() may be null.
            initializing = false;
            Log.e(TAG, "init error: " + e.getMessage());
            notifyFailure(ERROR_REQUEST, e.getMessage());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addInitializationCallback(InitCallback callback) {
        // Duplicates are found with equals, and null is ignored.
        if (callback != null && !initCallbacks.contains(callback)) {
            initCallbacks.add(callback);
        }
    }

    public void removeInitializationCallback(InitCallback callback) {
        initCallbacks.remove(callback);
    }

    /**
     * The offerwall page for this user with the extra parameters added; empty until init has
     * succeeded.
     */
    public String getLandingUrl(Map<String, String> parameters) {
        // Returns "" in each of three cases: there is no config, landing_url is missing, or it is
        // JSON null.
        if (config == null || !config.has("landing_url") || config.get("landing_url").isJsonNull()) {
            return "";
        }
        String landingUrl = config.get("landing_url").getAsString();
        if (TextUtils.isEmpty(landingUrl)) {
            return "";
        }
        // Uri.Builder appends rather than replaces. Landing "page" with app_key k and uid u
        // becomes "page?app_key=k&uid=u&did=…&country=" followed by the caller's pairs, encoded.
        Uri.Builder builder = Uri.parse(landingUrl).buildUpon()
                .appendQueryParameter("app_key", appKey)
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("did", did)
                .appendQueryParameter("country", customCountry);
        // A caller key such as "uid" is added a second time, not overwritten.
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * What the page gets from reportConfig: the app and user, and the config init received.
     */
    public JsonObject getConfigJson() {
        // Each call builds a fresh identity. deepCopy keeps the page's copy apart from the stored
        // config.
        JsonObject result = identity();
        if (config != null) {
            result.add("config", config.deepCopy());
        }
        return result;
    }

    /**
     * Opens the offerwall page in WebActivity.
     */
    public Intent getShowOffWallIntent(Context context, Map<String, String> parameters) {
        // An empty URL is only logged; the intent is still built with it.
        String landingUrl = getLandingUrl(parameters);
        if (TextUtils.isEmpty(landingUrl)) {
            Log.e(TAG, "getShowOffWallIntent, invalid landing url.");
        }
        Intent intent = WebActivity.createIntent(context, landingUrl);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Values are read at call time, so pkg_name is "" until an init has run with a context.
     */
    private JsonObject identity() {
        JsonObject object = new JsonObject();
        object.addProperty("app_key", appKey);
        object.addProperty("uid", uid);
        object.addProperty("did", did);
        object.addProperty("country", customCountry);
        object.addProperty("pkg_name", packageName);
        object.addProperty("sdk_version", Config.SDK_VERSION);
        return object;
    }

    private void notifySuccess() {
        // Iterating over a copy lets a callback add or remove callbacks without a
        // ConcurrentModificationException. A callback added during the loop is removed by clear()
        // without being called.
        for (InitCallback callback : new ArrayList<>(initCallbacks)) {
            callback.initSuccess();
        }
        initCallbacks.clear();
    }

    private void notifyFailure(int code, String message) {
        // Same copy-then-clear order as notifySuccess, for failures.
        for (InitCallback callback : new ArrayList<>(initCallbacks)) {
            callback.initFailure(code, message);
        }
        initCallbacks.clear();
    }
}
