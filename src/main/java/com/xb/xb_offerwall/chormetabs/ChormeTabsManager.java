/*
 * Keeps one process-wide connection to a Custom Tabs browser service and uses it to warm up the
 * browser, prefetch likely URLs and open pages in a custom tab. Construction resolves a browser
 * package and binds to it. ServiceConnection forwards connect and disconnect events back here,
 * which set or clear the client and record whether warmup succeeded. The mayLaunch methods store a
 * first-choice URI and secondary URL bundles and pass them to a session created on demand. While
 * the client is missing or warmup failed, they call prepare instead, which binds only if no
 * connection or client exists yet.
 */
package com.xb.xb_offerwall.chormetabs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.ArrayList;
import java.util.List;

public class ChormeTabsManager implements ServiceConnectionCallback {

    private static final String TAG = ChormeTabsManager.class.getSimpleName();
    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;
    private String mPackageNameToBind;
    /**
     * Created on the first getInstance or initialize call and reused afterwards; later contexts
     * are ignored.
     */
    private static ChormeTabsManager instance;

    /**
     * Each bundle carries one secondary URL under CustomTabsService.KEY_URL; null means no
     * secondary URLs are sent.
     */
    public List<Bundle> otherLikelyBundles = null;
    private Uri firstChoiceUri;
    private CustomTabsSession mCustomTabsSession;
    /**
     * Result of warmup on connect; every mayLaunch method prefetches only when this is true.
     */
    private boolean warmupSuccess;


    private ChormeTabsManager(Context context) {
        this.prepare(context);
    }

    private void bindCustomTabsService(Context context) {
        // A live client or a pending connection makes this a no-op, so repeated prepare calls
        // never bind twice.
        if (mClient != null || mConnection != null) {
            return;
        }
        // With no package to bind, mClient stays null and the mayLaunch methods keep falling back
        // to prepare.
        if (TextUtils.isEmpty(mPackageNameToBind)) {
            return;
        }
        mConnection = new ServiceConnection(this);
        boolean ok = CustomTabsClient.bindCustomTabsService(context.getApplicationContext(), mPackageNameToBind, mConnection);
        // Clearing the connection after a failed bind lets a later prepare try again.
        if (!ok) {
            mConnection = null;
        }
    }

    public static ChormeTabsManager getInstance(Context context) {
        if (instance == null) {
            initialize(context);
        }
        return instance;
    }

    /**
     * One session is built per client and reused; without a client it is dropped and null is
     * returned. Each new session is also published weakly through SessionHelper.
     */
    private CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new NavigationCallback());
            SessionHelper.setCurrentSession(mCustomTabsSession);
        }
        return mCustomTabsSession;
    }

    public static void initialize(Context context) {
        if (instance != null) return;

        instance = new ChormeTabsManager(context);
    }

    /**
     * Sends the current first-choice URI and secondary bundles; does nothing until connected.
     */
    private void mayLauncUrl() {
        CustomTabsSession session = getSession();
        if (mClient == null || session == null) return;
        session.mayLaunchUrl(firstChoiceUri, null, otherLikelyBundles);
    }

    /**
     * Re-resolves the browser package on every call, then attempts a bind.
     */
    private void prepare(Context context) {
        mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(context);
        Log.d(TAG, "chrome tabs services mPackageNameToBind=" + mPackageNameToBind);
        bindCustomTabsService(context);
    }

    /**
     * The first URL becomes firstChoiceUri and the rest become bundles. For ["a", "b", "c"], a is
     * first choice and two bundles hold b and c. Every URL is trimmed before parsing.
     */
    public void feesMayLaunchUrl(Context context, List<String> urls) {
        if (urls == null || urls.size() == 0) return;
        if (mClient != null && warmupSuccess) {
            firstChoiceUri = Uri.parse(urls.get(0).trim());
            if (urls.size() > 1) {
                if (otherLikelyBundles == null) {
                    otherLikelyBundles = new ArrayList<>();
                } else {
                    otherLikelyBundles.clear();
                }
                for (int i = 1; i < urls.size(); i++) {
                    Bundle extra = new Bundle();
                    extra.putParcelable(CustomTabsService.KEY_URL, Uri.parse(urls.get(i).trim()));
                    otherLikelyBundles.add(extra);
                }
            } else {
                // A single URL clears the secondary list so entries left from an earlier call are
                // not sent again.
                otherLikelyBundles = null;
            }
            mayLauncUrl();
        } else {
            // URLs given while not ready are dropped, not queued; only a bind attempt is made.
            prepare(context);
        }
    }

    /**
     * The session may be null when not connected, and the intent is then built without one. url
     * must be non-null because it is trimmed; only a missing browser activity is caught.
     */
    public void launchUrl(Context context, String url) {
        try {
            CustomTabsSession session = getSession();
            CustomTabsIntent intent = new CustomTabsIntent.Builder(session).build();
            intent.launchUrl(context, Uri.parse(url.trim()));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Sorry, we couldn't find any browser app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces only the first-choice URI and keeps any secondary bundles from earlier calls.
     */
    public void mayLaunchMainUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (mClient != null && warmupSuccess) {
            firstChoiceUri = Uri.parse(url.trim());
            mayLauncUrl();
        } else {
            prepare(context);
        }
    }

    /**
     * Replaces the whole secondary list with all given URLs, including the first, and keeps the
     * current firstChoiceUri, which is null if no main URL was set yet.
     */
    public void mayLaunchMinorUrl(Context context, List<String> urls) {
        if (urls == null || urls.size() == 0) return;
        if (mClient != null && warmupSuccess) {
            if (otherLikelyBundles == null) {
                otherLikelyBundles = new ArrayList<>();
            } else {
                otherLikelyBundles.clear();
            }
            for (String url : urls) {
                Bundle extra = new Bundle();
                extra.putParcelable(CustomTabsService.KEY_URL, Uri.parse(url.trim()));
                otherLikelyBundles.add(extra);
            }
            mayLauncUrl();
        } else {
            prepare(context);
        }
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        Log.d(TAG, "connect chrome tabs service success");
        this.mClient = client;
        if (mClient != null) {
            // Warmup is requested with flags 0 and its result gates later prefetching.
            warmupSuccess = mClient.warmup(0);
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Dropping the session makes getSession build a fresh one after the next connect.
        this.mClient = null;
        this.mCustomTabsSession = null;
    }
    /**
     * Only logs navigation events; the private constructor limits creation to this class.
     */
    public static class NavigationCallback extends CustomTabsCallback {
        private NavigationCallback() {
        }

        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w(TAG, "onNavigationEvent: Code = " + navigationEvent);
        }
    }
}
