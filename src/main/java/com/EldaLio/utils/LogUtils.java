/*
 * Sends SDK messages to the Android log under one fixed tag, at info or error level.
 */
package com.EldaLio.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "OkGameSdk";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
