/*
 * Draws a button whose text color and rounded background switch between a normal and a focused
 * color. initView reads four colors from styled attributes, falling back to built-in defaults when
 * one is absent, and attaches the shared focus animation. Each onDraw builds a fresh text
 * ColorStateList and a StateListDrawable of two pill-shaped GradientDrawables sized to the current
 * width and height, so the shape follows the laid-out size.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.syvotix.tv.R;
import com.syvotix.tv.util.AnimationUtils;

public class FocusRedButton extends AppCompatButton {
    private int backgroundColorNormal;
    private int backgroundColorFocus;
    private int textColorNormal;
    private int textColorFocus;

    public FocusRedButton(Context context) {
        super(context);
        initView(context, null);
    }

    public FocusRedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FocusRedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used; every color then takes its
        // default below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusRedButton);
        backgroundColorNormal = typedArray.getColor(R.styleable.FocusRedButton_frb_bg_normal,0xff999999);
        backgroundColorFocus = typedArray.getColor(R.styleable.FocusRedButton_frb_bg_focus,0xffec2841);
        textColorNormal = typedArray.getColor(R.styleable.FocusRedButton_frb_text_normal,0xff666666);
        textColorFocus = typedArray.getColor(R.styleable.FocusRedButton_frb_text_focus,Color.WHITE);
        typedArray.recycle();
        AnimationUtils.setFocusAnimation(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both are rebuilt from the stored colors and the current size on each draw, so size
        // changes after layout are picked up.
        setTextColor(getFocusTextColor());
        setBackground(getFocusDrawableBackground());
    }

    private Drawable getFocusDrawableBackground() {
        GradientDrawable mFocusedDrawable = new GradientDrawable();
        mFocusedDrawable.setShape(GradientDrawable.RECTANGLE);
        mFocusedDrawable.setSize(getWidth(), getHeight());
        // The radius is half the height, giving rounded ends: height 60 gives radius 30; integer
        // division drops the half for odd heights, so 61 also gives 30.
        mFocusedDrawable.setCornerRadius(getHeight() / 2);
        mFocusedDrawable.setColor(backgroundColorFocus);

        GradientDrawable mNormalDrawable = new GradientDrawable();
        mNormalDrawable.setShape(GradientDrawable.RECTANGLE);
        mNormalDrawable.setSize(getWidth(), getHeight());
        mNormalDrawable.setCornerRadius(getHeight() / 2);
        mNormalDrawable.setColor(backgroundColorNormal);

        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the focused entry must come
        // before the empty set, which matches every state.
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, mFocusedDrawable);
        stateDrawable.addState(new int[]{}, mNormalDrawable);
        return stateDrawable;
    }

    private ColorStateList getFocusTextColor() {
        int[][] staties = new int[2][1];
        staties[0] = new int[]{android.R.attr.state_focused};
        // Entry 1 is the negated focused state, matching whenever the view is unfocused; the
        // colors below pair with these sets by index.
        staties[1] = new int[]{-android.R.attr.state_focused};

        int[] colors = new int[]{textColorFocus, textColorNormal};
        return new ColorStateList(staties, colors);
    }
}
