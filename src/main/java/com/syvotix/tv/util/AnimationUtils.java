/*
 * Focus and error animations for views. setFocusAnimation installs a listener that scales the view
 * to a factor on focus and back to 1 when focus is lost, over 200 ms. setErrorAnimation shakes the
 * view sideways.
 */
package com.syvotix.tv.util;

import android.view.View;
import android.view.animation.CycleInterpolator;

import com.example.widgetlib.utils.FocusAnimUtil;

/**
 * 焦点放大与错误抖动动画
 */
public class AnimationUtils {
    private static final float FOCUS_SCALE = 1.1f;

    public static void setFocusAnimation(View view) {
        setFocusAnimation(view, FOCUS_SCALE);
    }

    public static void setFocusAnimation(View view, final float scale) {
        // Replaces any focus change listener already set on the view.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                animFocus(v, hasFocus, scale);
            }
        });
    }

    public static void animFocus(View view, boolean hasFocus) {
        // FocusAnimUtil uses the same 1.1 factor and 200 ms duration as this class's defaults.
        FocusAnimUtil.animFocus(view, hasFocus);
    }

    public static void animFocus(View view, boolean hasFocus, float scale) {
        float s = hasFocus ? scale : 1f;
        view.animate().scaleX(s).scaleY(s).setDuration(200).start();
    }

    /**
     * 左右抖动，表示操作无效
     */
    public static void setErrorAnimation(View view) {
        // CycleInterpolator(3) swings the translation through three sine cycles, up to 20 px to
        // each side of the start, over 400 ms, and ends where it started.
        view.animate().translationX(20f).setInterpolator(new CycleInterpolator(3)).setDuration(400).start();
    }
}
