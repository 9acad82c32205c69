/*
 * A vertical linear layout manager whose smooth scroll moves the target row to the top of the list
 * at a slow, fixed speed.
 */
package com.syvotix.tv.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 歌词列表：当前行慢慢滚到列表顶部
 */
public class LyricsSmoothScrollLayoutManager extends LinearLayoutManager {

    public LyricsSmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // 最后一句之后传入的是行数，停在最后一行
        int target = Math.min(position, state.getItemCount() - 1);
        // With 12 rows, position 12 becomes 11. With no rows the target is -1, and nothing
        // scrolls.
        if (target < 0) return;
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the target row's top with the list's top instead of stopping as soon as
                // the row is visible.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. For example, at 320 dpi each pixel takes 0.625 ms, so
                // one inch of scrolling takes 200 ms.
                return 200f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(target);
        startSmoothScroll(scroller);
    }
}
