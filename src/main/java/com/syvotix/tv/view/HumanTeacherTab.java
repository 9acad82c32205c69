/*
 * Wraps a rounded image and a play/pause badge in a focusable, clickable frame for a home-screen
 * tab. The constructor inflates the layout, takes the image from the htt_src attribute and makes
 * the frame focusable; callers switch the badge through setIvPauseVisible, and focus changes run
 * the shared focus animation.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.example.widgetlib.utils.FocusAnimUtil;

/**
 * Desc   : 首页真人老师Tab自定义View
 */
public class HumanTeacherTab extends FrameLayout {
    private RoundImageView riv;
    private ImageView ivPause;

    public HumanTeacherTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HumanTeacherTab(@NonNull Context context) {
        this(context, null);
    }

    public HumanTeacherTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.human_teacher_tab, this, true);
        riv = findViewById(R.id.riv);
        ivPause = findViewById(R.id.iv_pause);
        // The attribute array is recycled right after the drawable is read, so it must not be used
        // past that call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HumanTeacherTab);
        Drawable drawable = a.getDrawable(R.styleable.HumanTeacherTab_htt_src);
        riv.setImageDrawable(drawable);
        a.recycle();

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    /**
     * isShow picks VISIBLE or INVISIBLE, so a hidden badge keeps its space; isPlay picks the play
     * icon when true and the smaller pause icon when false, set as background even while hidden.
     */
    public void setIvPauseVisible(boolean isPlay,boolean isShow) {
        this.ivPause.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        ivPause.setBackground(isPlay?getResources().getDrawable(R.drawable.play_icon):getResources().getDrawable(R.drawable.pause_smaller_icon));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Runs after the superclass has updated the focus state, on both gain and loss.
        FocusAnimUtil.animFocus(this, gainFocus);
    }

}
