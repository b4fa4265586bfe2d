package com.xb.xb_offerwall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.xb.xb_offerwall.chormetabs.ChormeTabsManager;

public class AppInfoUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens url in the app that handles it; false when no installed app does or the start fails.
     */
    public static boolean openOtherApp(String url, Activity activity) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(activity.getPackageManager()) != null && start(activity, intent);
    }

    /**
     * Opens an offer's app: its deep link when it has one and an app takes it, else the app's
     * launcher activity. False when neither can be started.
     */
    public static boolean openApp(Activity activity, String packageName, String dplink) {
        if (activity == null) {
            return false;
        }
        if (!TextUtils.isEmpty(dplink) && openOtherApp(dplink, activity)) {
            return true;
        }
        if (!isPackageInstalled(activity, packageName)) {
            return false;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(activity, intent);
    }

    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens link (defaultLink when link is empty) outside the offerwall page, in a Custom Tab; with
     * showToast 1 a short loading toast is shown first.
     */
    public static void showLoadingLink(Activity activity, String link, String defaultLink, int showToast) {
        String url = TextUtils.isEmpty(link) ? defaultLink : link;
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (showToast == 1) {
            Toast.makeText(activity, "Loading...", Toast.LENGTH_SHORT).show();
        }
        ChormeTabsManager.getInstance(activity).launchUrl(activity, url);
    }
}
