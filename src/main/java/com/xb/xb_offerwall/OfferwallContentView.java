/*
 * Wraps the offerwall web page in a frame that appears only after XbOffWallManger reports it is
 * initialized. The constructor attaches this view to the view manager. Then, on the main looper,
 * it either shows the page at once or registers an init callback and starts init, so the page is
 * built on initSuccess instead. A destroyed flag stops late callbacks from building the page, and
 * back presses and activity results pass to the child view when one exists.
 */
package com.xb.xb_offerwall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.xb.xb_offerwall.callback.InitCallback;

import java.util.Map;

class OfferwallContentView extends FrameLayout {
    private final OfferwallViewManager mOfferwallViewManager;
    private final Map<String, String> mParameters;
    private OfferwallView mOfferwallView;
    private boolean mDestroyed;

    private final InitCallback callback = new InitCallback() {
        @Override
        public void initSuccess() {
            showOfferwallView();
        }

        @Override
        public void initFailure(int code, String errorMessage) {

        }
    };

    public OfferwallContentView(OfferwallViewManager viewManager, Map<String, String> parameters) {
        super(viewManager.getContext());
        mOfferwallViewManager = viewManager;
        mParameters = parameters;
        mOfferwallViewManager.attach(this);
        // Posted rather than run inline, so the init check and any view creation happen on the
        // main thread after construction has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (XbOffWallManger.getInstance().isInitialized()) {
                    showOfferwallView();
                } else {
                    XbOffWallManger.getInstance().addInitializationCallback(callback);
                    XbOffWallManger.getInstance().init(mOfferwallViewManager.getContext());
                }
            }
        });
    }

    private void showOfferwallView() {
        if (mDestroyed) {
            return;
        }

        // Guards against building the page twice, for example if initSuccess arrives after the
        // page was already shown directly.
        if (mOfferwallView != null) {
            return;
        }
        String landingUrl = XbOffWallManger.getInstance().getLandingUrl(mParameters);
        if (!TextUtils.isEmpty(landingUrl)) {
            mOfferwallView = new OfferwallView(mOfferwallViewManager, landingUrl);
            addView(mOfferwallView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            Log.e("XB_OFFWALL", "showOfferwallView error, invalid landing url.");
        }
    }

    public void destroy() {
        // Set before the callback is unregistered, so an init success already in flight finds the
        // flag and returns without adding a view.
        mDestroyed = true;
        XbOffWallManger.getInstance().removeInitializationCallback(callback);
        if (mOfferwallView != null) {
            mOfferwallView.destroy();
            removeView(mOfferwallView);
            mOfferwallView = null;
        }
    }


    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOfferwallView != null) {
            return mOfferwallView.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public boolean onBackPressed() {
        if (mOfferwallView != null) {
            return mOfferwallView.onBackPressed();
        }
        return false;
    }
}
