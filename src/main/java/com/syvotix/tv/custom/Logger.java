/*
 * Sends debug and error messages to Logcat under one fixed tag.
 */
package com.syvotix.tv.custom;

import android.util.Log;

public class Logger {
    private static final String TAG = "SyvotixTV";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
