/*
 * Full-screen activity that loads the URL from its intent extra into a WebView. It gives the page
 * the same XbOffWallJsBridge object and link routing as the embedded offerwall view. Here the
 * activity itself launches choosers and receives their results, and the page's closeWeb call
 * finishes the activity. Bridge messages run on the UI thread and are skipped once onDestroy has
 * set the destroyed flag.
 */
package com.xb.xb_offerwall;

import ads.StringBuilderFactory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.xb.xb_offerwall.utils.AppInfoUtils;
import com.xb.xb_offerwall.webview.jsbridge.AppJsProvider;
import com.xb.xb_offerwall.webview.jsbridge.JSBridge;
import com.xb.xb_offerwall.webview.jsbridge.JSInterfaceProcessor;
import com.xb.xbplatform.R;

import java.util.Arrays;

public class WebActivity extends Activity {
    /**
     * Intent extra key read in onCreate; createIntent fills it.
     */
    public static final String EXRA_LOAD_URL = "exra.load_url";
    private WebView mWebView;
    private JSBridge mJsBridge;
    private AppJsProvider mJsProvider;
    private JSInterfaceProcessor mJSInterfaceProcessor = new JSInterfaceProcessor();
    private Object mJSInterface;
    private boolean mDestroyed;

    /**
     * Builds an explicit intent for this activity that carries url under EXRA_LOAD_URL, which
     * onCreate then loads.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXRA_LOAD_URL, url);
        return intent;
    }

    /**
     * Launched from this activity, so the pick result comes back to onActivityResult under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity(String acceptType, boolean capture) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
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
        }
    }

    /**
     * Returns true only when the package manager knows the package; a missing package is caught
     * and logged, and false is returned.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private WebViewClient mWebviewclient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-web schemes are handed over to other apps where possible
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                // openOtherApp is tried first for every such scheme; the fixed checks below run
                // only when it returns false.
                if (AppInfoUtils.openOtherApp(url, WebActivity.this)) {
                    return true;
                } else if (url.startsWith("market://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Handled even if no app resolved the intent, so the WebView never tries to
                    // load a market link itself.
                    return true;
                } else if (url.startsWith("zalo://")) {
                    // This branch and the next launch a fixed package by its launch intent instead
                    // of opening the URL, and show a toast when the package is absent.
                    boolean check = AppInfoUtils.isPackageInstalled(WebActivity.this, "com.zing.zalo");
                    if (check) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.zing.zalo");
                        startActivity(intent);
                    } else {
                        Toast.makeText(WebActivity.this, "Zalo is not installed", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("line://")) {
                    boolean check = AppInfoUtils.isPackageInstalled(WebActivity.this, "jp.naver.line.android");
                    if (check) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
                        startActivity(intent);
                    } else {
                        Toast.makeText(WebActivity.this, "Line is not installed", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Same request code as the embedded view; onActivityResult acts only on results that carry it.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 101;
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d("XB_OFFWALL", StringBuilderFactory.create("onShowFileChooser, acceptType:").append(Arrays.toString(fileChooserParams.getAcceptTypes())).append(", capture: ").append(fileChooserParams.isCaptureEnabled()).toString());
            // Stored for onActivityResult; returning true below tells the WebView the callback
            // will be answered later.
            WebActivity.this.filePathCallback = filePathCallback;
            String acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            openImageChooserActivity(acceptType, fileChooserParams.isCaptureEnabled());
            return true;
        }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a WebView with id webview; otherwise mWebView is null and the
        // first call on it throws.
        setContentView(R.layout.web_layout);
        mWebView = findViewById(R.id.webview);

        Intent intent = getIntent();
        String loadUrl = intent.getStringExtra(EXRA_LOAD_URL);

        mJsProvider = new AppJsProvider(this);
        mJsBridge = new JSBridge(mJsProvider, mJSInterfaceProcessor);

        mJSInterface = new Object() {
            @JavascriptInterface
            public void closeWeb() {
                WebActivity.this.finish();
            }

            @JavascriptInterface
            public void jsbridge(final String data) {
                // Interface calls arrive off the UI thread, so the bridge work is posted; the
                // check inside the runnable skips it if the activity was destroyed in the
                // meantime.
                WebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed && mWebView != null) {
                            String currentUrl = mWebView.getUrl();
                            mJsBridge.handle(WebActivity.this, mWebView, currentUrl, data);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openUrlOutSide(final String link, final int showtoast) {
                // Passes the link twice along with showtoast, as the embedded view does.
                AppInfoUtils.showLoadingLink(WebActivity.this, link, link, showtoast);
            }
        };

        // A back key-down walks the WebView history first; with no history the key passes on to
        // the activity's normal back handling.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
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

        mWebView.setWebViewClient(mWebviewclient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // Settings and the bridge are set before loadUrl, so the first page can already call
        // XbOffWallJsBridge.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(mJSInterface, "XbOffWallJsBridge");

        mWebView.loadUrl(loadUrl);
    }

    @Override
    public void onDestroy() {
        // The flag is set before destroy so that bridge runnables posted earlier find it and leave
        // the destroyed WebView alone.
        mDestroyed = true;
        mWebView.destroy();
        super.onDestroy();
    }


}
