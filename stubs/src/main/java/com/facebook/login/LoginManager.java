// Stand-in for Facebook Login (its service can't be reached here): a login answers the registered callback on the main
// looper with a new access token for this device's user (id made from the app id and the Android id).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
    /** Test switch: "success" (default), "cancel" or "error". */
    public static volatile String outcome = "success";

    private static final LoginManager INSTANCE = new LoginManager();

    /** The logged-in token, null after logOut (for tests). */
    public volatile AccessToken current;
    private volatile CallbackManager manager;
    private volatile FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void unregisterCallback(CallbackManager manager) {
        if (this.manager == manager) callback = null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> cb = callback;
        String result = outcome;
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = String.valueOf(100000000000000L + ((FacebookSdk.getApplicationId() + "|" + androidId).hashCode() & 0xffffffffL));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb == null) return;
            if (!FacebookSdk.isInitialized()) cb.onError(new FacebookException("The Facebook SDK has not been initialized"));
            else if ("cancel".equals(result)) cb.onCancel();
            else if ("error".equals(result)) cb.onError(new FacebookException("Facebook login failed"));
            else {
                current = new AccessToken("EAA" + UUID.randomUUID().toString().replace("-", ""), userId, new ArrayList<>(permissions));
                cb.onSuccess(new LoginResult(current));
            }
        });
    }

    public void logOut() { current = null; }
}
