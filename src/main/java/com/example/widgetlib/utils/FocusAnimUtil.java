/*
 * Scales a view up to 1.1 times its size when it gains focus and back to 1 when it loses focus,
 * over 200 ms.
 */
package com.example.widgetlib.utils;

import android.view.View;

public class FocusAnimUtil {
    private static final float FOCUS_SCALE = 1.1f;

    /**
     * 获得焦点放大，失去焦点还原
     */
    public static void animFocus(View view, boolean gainFocus) {
        float scale = gainFocus ? FOCUS_SCALE : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }
}
