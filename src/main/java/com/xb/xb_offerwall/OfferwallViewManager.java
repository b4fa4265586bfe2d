/*
 * Adapts an activity, an androidx fragment or a platform fragment to what the offerwall views
 * need: a context, an activity, and starting an activity for a result. Each constructor sets
 * exactly one host. Each getter checks the activity, then the androidx fragment, then the platform
 * fragment. The host must forward onActivityResult and onBackPressed here so that they reach the
 * attached content view.
 */
package com.xb.xb_offerwall;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class OfferwallViewManager {
    /**
     * Set by the content view's constructor through attach and cleared by destroyView; it receives
     * forwarded results and back presses.
     */
    public OfferwallContentView mOfferwallContentView;
    private androidx.fragment.app.Fragment androidxFragment;
    private Fragment fragment;
    private Activity activity;

    public OfferwallViewManager(Activity activity) {
        this.activity = activity;
    }

    public OfferwallViewManager(androidx.fragment.app.Fragment fragment) {
        this.androidxFragment = fragment;
    }

    public OfferwallViewManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public void attach(OfferwallContentView contentView) {
        mOfferwallContentView = contentView;
    }

    public void destroyView() {
        if (mOfferwallContentView != null) {
            mOfferwallContentView.destroy();
            mOfferwallContentView = null;
        }
    }

    public Activity getActivity() {
        if (activity != null) return activity;
        if (androidxFragment != null) return androidxFragment.getActivity();
        if (fragment != null) return fragment.getActivity();
        return null;
    }

    public Context getContext() {
        if (activity != null) return activity;
        if (androidxFragment != null) return androidxFragment.getContext();
        // For a platform fragment the activity doubles as the context, so this is null while the
        // fragment is detached.
        if (fragment != null) return fragment.getActivity();
        return null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOfferwallContentView != null) {
            return mOfferwallContentView.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public boolean onBackPressed() {
        if (mOfferwallContentView != null) {
            return mOfferwallContentView.onBackPressed();
        }
        return false;
    }

    /**
     * Does nothing if no host was given. With a fragment host the result returns to that
     * fragment's onActivityResult, which must forward it to onActivityResult here.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (androidxFragment != null) {
            androidxFragment.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
