package com.xb.general.widget.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.GMUnityHelper;
import com.unity3d.player.GamaMainActivity;
import com.unity3d.player.Unity;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Plays a page's part: calls the JS bridge an activity's WebView registered and reads what the app sends back. */
public final class Page {
    private static final Map<WebView, String> pages = new WeakHashMap<>();
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Page() {}

    /** Keeps an activity to close at the end of the test. */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    /** The activity `from` started, created and resumed (null if none). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = keep(Robolectric.buildActivity(type, intent).setup()).get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return a;
    }

    /** Closes the activities the test opened, last first; the main scene's ads go with it, as in the game. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get() instanceof GamaMainActivity) GMUnityHelper.onMainDestroy(opened.get(i).get());
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The first WebView under view. */
    public static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView w = web(((ViewGroup) view).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Sends {method, params, callback} through the interface's jsbridge(String), as the page's script does. */
    public static void call(WebView web, String iface, String method, String params, String callback) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(iface);
        Method m = bridge.getClass().getMethod("jsbridge", String.class);
        m.setAccessible(true);
        stay(web);
        m.invoke(bridge, "{\"method\":\"" + method + "\",\"params\":" + params + ",\"callback\":\"" + callback + "\"}");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        stay(web);
    }

    /** A device keeps the page's URL when a javascript: URL runs; the shadow doesn't: put it back. */
    private static void stay(WebView web) {
        String url = String.valueOf(web.getUrl());
        if (!url.startsWith("javascript:")) pages.put(web, url);
        else ReflectionHelpers.setField(shadowOf(web), "originalUrl", pages.get(web));
    }

    /** The reply the app last sent to callback (a javascript: URL), or null when the last URL loaded is another. */
    public static JsonObject reply(WebView web, String callback) {
        String url = shadowOf(web).getLastLoadedUrl(), head = "javascript:" + callback + "('";
        if (url == null || !url.startsWith(head)) return null;
        stay(web);
        return JsonParser.parseString(url.substring(head.length(), url.length() - 2).replace("\\'", "'").replace("\\\\", "\\")).getAsJsonObject();
    }

    /** Calls a method and returns its reply (callback "on" + method). */
    public static JsonObject ask(WebView web, String iface, String method, String params) throws Exception {
        call(web, iface, method, params, "on" + method);
        return reply(web, "on" + method);
    }
}
