/*
 * A LinearLayoutManager that can center children. With centering on, a child that asks to be
 * shown, such as one gaining focus, is scrolled to the middle of the list along its orientation.
 * With centering off, the default minimal scroll is kept.
 */
package com.syvotix.tv.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可让获得焦点的子项滚动到列表中间的LinearLayoutManager
 */
public class ExLayoutManager extends LinearLayoutManager {
    private boolean mAlignCenter;

    public ExLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setAlignCenter(boolean alignCenter) {
        mAlignCenter = alignCenter;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if (!mAlignCenter) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        int dx = 0;
        int dy = 0;
        if (getOrientation() == HORIZONTAL) {
            // Distance from the child's center to the list's center. For example, a child at left
            // 900 with width 200 in a list 1000 wide gives 900 + 100 - 500 = 400, so the list
            // scrolls 400 px toward later items.
            dx = child.getLeft() + child.getWidth() / 2 - parent.getWidth() / 2;
        } else {
            dy = child.getTop() + child.getHeight() / 2 - parent.getHeight() / 2;
        }
        // The child is already centered; false reports that no scroll happened.
        if (dx == 0 && dy == 0) {
            return false;
        }
        // immediate jumps without animation; otherwise the scroll is animated.
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
