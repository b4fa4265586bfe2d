/*
 * When the activity is created, it stores a Firebase Analytics instance in a static field so other
 * code can log through it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GamaMainActivity extends Activity {
    /**
     * Static, so it stays null until this activity has been created at least once.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
