/*
 * Builds a vertical, centered spinner-and-text overlay once in the constructor and attaches it to
 * the given root when it is needed. show updates the text and adds the overlay only while it has
 * no parent, so repeated calls attach it once. dismiss and release detach it again.
 */
package com.example.widgetlib;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在根布局中间的加载提示：转圈和一行文字
 */
public class LoadingView {
    private final ViewGroup mRoot;
    private final LinearLayout mLayout;
    private final TextView mTextView;

    public LoadingView(ViewGroup root) {
        mRoot = root;
        mLayout = new LinearLayout(root.getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.addView(new ProgressBar(root.getContext()));
        mTextView = new TextView(root.getContext());
        mLayout.addView(mTextView);
    }

    public void show(String msg) {
        mTextView.setText(msg);
        // A second show only changes the text, because adding a view that already has a parent
        // throws IllegalStateException.
        if (mLayout.getParent() == null) {
            mRoot.addView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void dismiss() {
        mRoot.removeView(mLayout);
    }

    /**
     * Same as dismiss; removing a view that is not attached leaves the root unchanged.
     */
    public void release() {
        dismiss();
    }
}
