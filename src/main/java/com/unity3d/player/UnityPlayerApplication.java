/*
 * The application class: it records its own instance for static lookup through GetApplication and
 * starts the platform SDK once per process, from onCreate.
 */
package com.unity3d.player;

import android.app.Application;

import com.xb.xbplatform.ActionCallback;
import com.xb.xbplatform.FailResponse;
import com.xb.xbplatform.SuccessResponse;
import com.xb.xbplatform.XbConfig;
import com.xb.xbplatform.XbSdk;

import xyz.ixtelin.xxxbbb.fruittilesmatch.resources.R;

public class UnityPlayerApplication extends Application {
    /**
     * Assigned in onCreate. Before that, GetApplication returns null.
     */
    private static UnityPlayerApplication application;

    public static UnityPlayerApplication GetApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initXbSdk, so code that runs during SDK start-up can already reach the
        // application through GetApplication.
        application = this;
        initXbSdk();
    }

    // Builds the SDK settings from the app's string resources and starts the SDK; the result goes to GMUnityHelper.
    public void initXbSdk() {
        // All five settings are read from string resources each time initXbSdk runs.
        XbConfig config = new XbConfig.Builder()
                .setBaseHost(getString(R.string.BaseHost))
                .setFacebookId(getString(R.string.FacebookId))
                .setAppsFlyKey(getString(R.string.AppsFlyKey))
                .setAdFlyProduct(getString(R.string.AdFlyProduct))
                .setAdFlySecret(getString(R.string.AdFlySecret))
                .build();
        XbSdk.Companion.getInstance().init(this, config, new ActionCallback() {
            // Only a true or false outcome is passed on to GMUnityHelper. The response objects are
            // dropped.
            @Override
            public void onSuccess(final SuccessResponse data) {
                GMUnityHelper.sdkInitCallBack(true);
            }

            @Override
            public void onFail(final FailResponse data) {
                GMUnityHelper.sdkInitCallBack(false);
            }
        });
    }
}
