package com.garlerel.baseprojectframelibrary.utils;

import android.util.Log;

/** Short logcat helper; e(msg) logs under the tag "YxLog". */
public class YxLog {
    private static final String TAG = "YxLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
