/*
 * Lays out an icon, a title and an optional ripple wave view, with the icon as the only focusable
 * part. initView inflates the layout, reads icon, label and wave visibility from attributes, gives
 * the icon a focus scale and routes its clicks to the root view, then initFocus fixes which
 * children take focus. The wave animates only through waveStart and waveStop, and hiding the view
 * stops it.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.util.AnimationUtils;

/**
 * Desc   : 暂只作带“波浪扩散圆圈、focus获取后放大、标题文字”的布局
 */
public class PracticeFocusView extends LinearLayout {
    private ViewHolder mViewHolder;
    private Context mContext;

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public PracticeFocusView(Context context) {
        super(context);
        initView(context, null);
    }

    public PracticeFocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        this.mContext = context;
        View root = View.inflate(context, R.layout.view_practice_focus, this);
        mViewHolder = new ViewHolder(root);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PracticeFocusView);
        int srcRes = a.getResourceId(R.styleable.PracticeFocusView_pfv_src, 0);
        String title = a.getString(R.styleable.PracticeFocusView_pfv_label);
        // INVISIBLE matches neither case and leaves the wave view's layout visibility as it is.
        int visibility = a.getInteger(R.styleable.PracticeFocusView_pfv_wave_visibility, View.GONE);
        a.recycle();

        mViewHolder.mImageViewIcon.setImageResource(srcRes);
        mViewHolder.mImageViewIcon.setFocusable(true);
        AnimationUtils.setFocusAnimation(mViewHolder.mImageViewIcon, 1.35f);
        // Forwards icon clicks to the inflated root, which is this layout, so click listeners set
        // on this view fire when the focused icon is clicked.
        mViewHolder.mImageViewIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.view.callOnClick();
            }
        });
        mViewHolder.mTextViewTitle.setText(title);
        switch (visibility) {
            case View.VISIBLE:
                mViewHolder.mWaveView.setVisibility(VISIBLE);
                initWaveView();
                break;
            case View.GONE:
                // GONE in the attribute still keeps the wave view laid out, only hidden, so it
                // keeps taking up its space.
                mViewHolder.mWaveView.setVisibility(INVISIBLE);
                break;
        }

        initFocus();
    }

    private void initFocus() {
        // Focus is taken away from the container, root and other children so that D-pad focus
        // lands only on the icon, which carries the scale animation.
        setFocusable(false);
        mViewHolder.view.setFocusable(false);
        mViewHolder.mWaveView.setFocusable(false);
        mViewHolder.mTextViewTitle.setFocusable(false);
        mViewHolder.mImageViewIcon.setFocusable(true);
    }

    private void initWaveView() {
        mViewHolder.mWaveView.setEnabled(false);

        mViewHolder.mWaveView.setDuration(900);
        mViewHolder.mWaveView.setSpeed(300);
        mViewHolder.mWaveView.setColor(ContextCompat.getColor(mContext, R.color.red_E92C46));
        // Integer math on the current width, so a width of 192 gives 192*50 = 9600, then /96 =
        // 100, then /2 = 50 px as the start radius.
        int initialRadius = mViewHolder.mWaveView.getWidth() * 50 / 96 / 2;
        mViewHolder.mWaveView.setInitialRadius(initialRadius);
        mViewHolder.mWaveView.setMaxRadiusRate(1.0f);
    }

    /**
     * 水波动画开启
     */
    public void waveStart(){
        // Starts only while this view is VISIBLE, so a hidden tile does not animate.
        if (getVisibility() != VISIBLE)return;
        mViewHolder.mWaveView.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding this view stops the wave, so waveStart must be called again after it is shown.
        if (visibility == INVISIBLE || visibility == GONE){
            mViewHolder.mWaveView.stop();
        }
    }

    /**
     * 水波动画取消
     */
    public void waveStop(){
        mViewHolder.mWaveView.stop();
    }

    public void setText(CharSequence text){
        mViewHolder.mTextViewTitle.setText(text);
    }

    public static class ViewHolder {
        View view;
        public WaveView mWaveView;
        public ImageView mImageViewIcon;
        public TextView mTextViewTitle;

        ViewHolder(View v) {
            view = v;
            mWaveView = v.findViewById(R.id.waveView);
            mImageViewIcon = v.findViewById(R.id.imageView_Icon);
            this.mTextViewTitle = v.findViewById(R.id.textView_Title);
        }
    }
}
