package com.xb.jni;

import android.content.Context;
import android.os.Build;

public class Encrypt {

    static public native byte[] k(Context context);

    static public native String sg(Context context, String data);


    static {
        // Load the shared C++ runtime explicitly on API 17 and below before the native library
        if (Build.VERSION.SDK_INT <= 17) {
            System.loadLibrary("c++_shared");
        }
        System.loadLibrary("sharpsg");
    }
}
