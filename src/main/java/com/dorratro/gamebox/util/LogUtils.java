package com.dorratro.gamebox.util;

import android.util.Log;

import com.dorratro.gamebox.network.HttpUrl;

/**
 * Error-level log lines, written only while HttpUrl.getLog() is true.
 */
public class LogUtils {

    private static final String TAG = "gamebox";

    public static void e(String msg) {
        if (HttpUrl.getLog()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
