/*
 * Shrinks and fades pages linearly with their distance from the center.
 */
package com.syvotix.tv.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊效果：两侧的页缩小并变暗
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Distance is capped at 1. For example, position -0.5 gives scale 0.925 and alpha 0.75,
        // and pages two away look the same as pages one away.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
