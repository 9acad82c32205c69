/*
 * Draws a home-screen tab with icon, title and foreground image whose colors mark the current
 * page. initView inflates the layout, reads icon, title, active color and foreground from
 * attributes and starts in the default color; focus changes animate the inflated root, and
 * currentPageChangeUI switches between the active and the default look.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.util.AnimationUtils;

/**
 * 描述	      首页Tab自定义View
 */
public class TabView extends RelativeLayout {
    private int mColorDefault;
    private int mColorActive;
    private final Context mContext;
    private ViewHolder mViewHolder;

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = View.inflate(context, R.layout.view_home_tab, this);
        mViewHolder = new ViewHolder(root);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        Drawable drawableIcon = a.getDrawable(R.styleable.TabView_tab_icon);
        String title = a.getString(R.styleable.TabView_tab_title);
        // The active color falls back to the red color resource when the attribute is missing.
        mColorActive = a.getColor(R.styleable.TabView_tab_active_color, getResources().getColor(R.color.red_E92C46));
        Drawable drawableForeground = a.getDrawable(R.styleable.TabView_tab_foreground);
        a.recycle();

        mViewHolder.mImageViewIcon.setImageDrawable(drawableIcon);
        mViewHolder.mImageViewForeground.setImageDrawable(drawableForeground);
        mViewHolder.mTextViewTitle.setText(title);
        // The default color is fixed, not an attribute, and is applied at once so a tab starts in
        // the unselected look.
        mColorDefault = getResources().getColor(R.color.white_4DF2F2F2);
        mViewHolder.mLayoutGroup.setBackgroundColor(mColorDefault);
        // Sets the selector background and makes the tab itself a focus target for the D-pad.
        setBackgroundResource(R.drawable.selector_shadow);
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // The focus animation starts before the superclass records the change; it runs on the
        // inflated root, which is this layout.
        AnimationUtils.animFocus(mViewHolder.view, gainFocus);

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * 首页Tab,页面切换UI改变
     *
     * @param currentPage 当前界面
     */
    public void currentPageChangeUI(boolean currentPage) {
        // True paints the group in the active color and shows the foreground; false restores the
        // default color and hides the foreground as INVISIBLE, keeping its space.
        if (currentPage) {
            mViewHolder.mLayoutGroup.setBackgroundColor(mColorActive);
            mViewHolder.mImageViewForeground.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mLayoutGroup.setBackgroundColor(mColorDefault);
            mViewHolder.mImageViewForeground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Non-static holder for the child views found by id in the inflated layout.
     */
    class ViewHolder {
        ImageView mImageViewIcon;
        ImageView mImageViewForeground;
        TextView mTextViewTitle;
        RelativeLayout mLayoutGroup;
        View view;

        ViewHolder(View v) {
            view = v;
            mImageViewIcon = v.findViewById(R.id.imageView_Icon);
            mImageViewForeground = v.findViewById(R.id.imageView_Foreground);
            mTextViewTitle = v.findViewById(R.id.textView_Title);
            mLayoutGroup = v.findViewById(R.id.layout_Group);
        }
    }
}
