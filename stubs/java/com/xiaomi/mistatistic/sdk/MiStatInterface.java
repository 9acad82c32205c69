package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for Xiaomi's statistics SDK (a remote service, served by no registry): it only
 * logs what the app asks for. The app calls it only on the XiaoMi channel.
 */
public class MiStatInterface {
    private static final String TAG = "MiStatInterface";

    public static void initialize(Context context, String appId, String appKey, String channel) {
        Log.i(TAG, "initialize " + appId + " channel " + channel);
    }

    public static void setUploadPolicy(int policy, long interval) {
        Log.i(TAG, "setUploadPolicy " + policy + " " + interval);
    }
}
