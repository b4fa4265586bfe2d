// Stand-in for Facebook's share dialog (its service can't be reached here): link content with a URL can be shown;
// showing it prints the link and answers the registered callback on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { NATIVE }

    /** Test switch: "success" (default), "cancel" or "error". */
    public static volatile String outcome = "success";

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(ShareLinkContent content) { return content.getContentUrl() != null; }

    public boolean canShow(ShareLinkContent content, Mode mode) { return canShow(content); }

    public void show(ShareLinkContent content) { show(content, null); }

    public void show(ShareLinkContent content, Mode mode) {
        System.out.println(getClass().getSimpleName() + " shares " + content.getContentUrl());
        FacebookCallback<Sharer.Result> cb = callback;
        String result = outcome;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb == null) return;
            if ("cancel".equals(result)) cb.onCancel();
            else if ("error".equals(result)) cb.onError(new FacebookException("Sharing failed"));
            else cb.onSuccess(new Sharer.Result());
        });
    }
}
