/*
 * Hosts a WebView that loads the landing page, exposes a JavaScript object named XbOffWallJsBridge
 * to it, and routes page requests through the view manager. Messages from the page's jsbridge call
 * are moved to the UI thread and passed to JSBridge together with the current URL. Links with
 * non-web schemes are handed to other apps. File picks start an image chooser through the manager,
 * and the result must come back through handleActivityResult to complete the pending WebView
 * callback. After destroy, the flag turns bridge calls into no-ops and the WebView is detached and
 * destroyed.
 */
package com.xb.xb_offerwall;

import ads.StringBuilderFactory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.xb.xb_offerwall.utils.AppInfoUtils;
import com.xb.xb_offerwall.webview.jsbridge.AppJsProvider;
import com.xb.xb_offerwall.webview.jsbridge.JSBridge;
import com.xb.xb_offerwall.webview.jsbridge.JSInterfaceProcessor;

import java.util.Arrays;

class OfferwallView extends FrameLayout {
    /**
     * Request code shared by the chooser launch and handleActivityResult; a result under any other
     * code is not consumed here.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 101;
    /**
     * Pending callbacks from the two-argument and three-argument openFileChooser paths and from
     * onShowFileChooser; each is answered once and then cleared in handleActivityResult.
     */
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private final OfferwallViewManager mOfferwallViewManager;
    private final WebView mWebView;
    private final JSBridge mJsBridge;
    private boolean mDestroyed;

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d("XB_OFFWALL", StringBuilderFactory.create("onShowFileChooser, acceptType:").append(Arrays.toString(fileChooserParams.getAcceptTypes())).append(", capture: ").append(fileChooserParams.isCaptureEnabled()).toString());
            OfferwallView.this.filePathCallback = filePathCallback;
            String acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            openImageChooserActivity(acceptType, fileChooserParams.isCaptureEnabled());
            // Returning true tells the WebView that this view owns filePathCallback and will
            // answer it later.
            return true;
        }

        // These openFileChooser methods carry no override annotation; they only take effect if the
        // WebView implementation looks them up and calls them itself.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.d("XB_OFFWALL", "openFileChooser, acceptType: " + acceptType);
            valueCallback = uploadMsg;
            openImageChooserActivity(acceptType, false);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d("XB_OFFWALL", "openFileChooser, acceptType: " + acceptType + ", capture: " + capture);
            valueCallback = uploadMsg;
            openImageChooserActivity(acceptType, false);
        }
    };

    private void openImageChooserActivity(String acceptType, boolean capture) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        // Goes through the manager so the result arrives at whichever activity or fragment hosts
        // this view, which must forward it back here.
        mOfferwallViewManager.startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    public OfferwallView(OfferwallViewManager viewManager, String landingUrl) {
        super(viewManager.getContext());
        mOfferwallViewManager = viewManager;

        mWebView = new WebView(viewManager.getContext());
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        AppJsProvider jsProvider = new AppJsProvider(mOfferwallViewManager.getActivity());
        JSInterfaceProcessor jsInterfaceProcessor = new JSInterfaceProcessor();
        mJsBridge = new JSBridge(jsProvider, jsInterfaceProcessor);

        Object JSInterface = new Object() {
            @JavascriptInterface
            public void closeWeb() {
            }

            @JavascriptInterface
            public void jsbridge(final String data) {
                final Activity activity = mOfferwallViewManager.getActivity();
                if (activity == null) {
                    return;
                }
                if (mDestroyed) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed && mWebView != null) {
                            String currentUrl = mWebView.getUrl();
                            mJsBridge.handle(activity, mWebView, currentUrl, data);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openUrlOutSide(final String link, final int showtoast) {
                final Activity activity = mOfferwallViewManager.getActivity();
                if (activity != null) {
                    AppInfoUtils.showLoadingLink(activity, link, link, showtoast);
                }
            }
        };
        // Consumes a back key-down only while the WebView has history; otherwise the key falls
        // through to the host.
        mWebView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes are handed over to other apps where possible
                if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    Activity activity = mOfferwallViewManager.getActivity();
                    if (activity == null) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // openOtherApp gets the first try for every such scheme; the fixed scheme
                    // checks below run only when it returns false.
                    if (AppInfoUtils.openOtherApp(url, activity)) {
                        return true;
                    } else if (url.startsWith("market://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The link counts as handled even when no app resolved the intent, so the
                        // WebView does not try to load it.
                        return true;
                    } else if (url.startsWith("zalo://")) {
                        // For this scheme and the next, the URL itself is not opened; a fixed
                        // package is launched by its launch intent if it is installed, otherwise a
                        // toast is shown.
                        boolean check = AppInfoUtils.isPackageInstalled(view.getContext(), "com.zing.zalo");
                        if (check) {
                            Intent intent = view.getContext().getPackageManager().getLaunchIntentForPackage("com.zing.zalo");
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(view.getContext(), "Zalo is not installed", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else if (url.startsWith("line://")) {
                        boolean check = AppInfoUtils.isPackageInstalled(view.getContext(), "jp.naver.line.android");
                        if (check) {
                            Intent intent = view.getContext().getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(view.getContext(), "Line is not installed", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(mWebChromeClient);

        // JavaScript, DOM storage and the bridge object are all set before loadUrl, so the first
        // page load can already use them.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(JSInterface, "XbOffWallJsBridge");

        mWebView.loadUrl(landingUrl);
    }

    /**
     * The flag is set first so that queued bridge runnables skip their work; the WebView is then
     * detached from its parent and the bridge removed before destroy().
     */
    public void destroy() {
        mDestroyed = true;
        ViewParent viewParent = mWebView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mWebView);
        }
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.removeJavascriptInterface("XbOffWallJsBridge");
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * Answers whichever chooser callback is pending. A cancel or missing data yields null, and a
     * pick is wrapped in a one-element array for the array callback. Returns true for the chooser
     * request code even when no callback was waiting.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (valueCallback != null) {
                valueCallback.onReceiveValue(result);
                valueCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result != null ? new Uri[]{result} : null);
                filePathCallback = null;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false when there is no history, so the host can handle back itself.
     */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
