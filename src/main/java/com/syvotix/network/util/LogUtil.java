/*
 * Accepts error messages and drops them, because the result of the emptiness check is discarded.
 */
package com.syvotix.network.util;

import android.text.TextUtils;

public class LogUtil {
    private static final String TAG = "Damon";

    // 日志输出已关闭
    public static void e(String msg) {
        TextUtils.isEmpty(msg);
    }

}
