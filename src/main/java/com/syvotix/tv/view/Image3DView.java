/*
 * Shows a two-layer card of background, foreground and title that scales its layers at different
 * rates on focus to give a depth effect. The i3d_style attribute picks a big or small layout at
 * construction, and the ViewHolder keeps the child views; focus is taken on the inner focus view,
 * whose listener calls focusChange. setData later replaces title and images from an album bean
 * and, for album ads, wires a click that checks login before opening the album.
 */
package com.syvotix.tv.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.activity.AlbumActivity;
import com.syvotix.tv.bean.GetTVIndexBeanNew;
import com.syvotix.tv.custom.LoginChecker;
import com.syvotix.tv.util.Constants;
import com.syvotix.tv.util.glide.ImageUtil;

/**
 * 描述	      首页新版3D image
 */
public class Image3DView extends RelativeLayout {
    /**
     * Values of the i3d_style attribute; BIG is the default when the attribute is absent.
     */
    private static final int BIG = 1;
    private static final int SMALL = 2;
    private int mStyle;
    private final Context mContext;
    private ViewHolder mViewHolder;
    /**
     * Stored only for callers through setPosition and getPosition; nothing in this class reads it.
     */
    private int position;

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public Image3DView(Context context) {
        this(context, null);
    }

    public Image3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Image_3D);
        Drawable drawableBackground = a.getDrawable(R.styleable.Image_3D_i3d_background);
        Drawable drawableForeground = a.getDrawable(R.styleable.Image_3D_i3d_foreground);
        CharSequence text = a.getText(R.styleable.Image_3D_i3d_text);
        // The attributes are read before inflating because the style decides which layout is
        // inflated.
        mStyle = a.getInt(R.styleable.Image_3D_i3d_style, BIG);
        a.recycle();


        View inflate = null;
        switch (mStyle) {
            case BIG:
                inflate = inflate(context, R.layout.view_3d_image_big, this);
                break;
            case SMALL:
                inflate = inflate(context, R.layout.view_3d_image_small, this);
                break;
        }
        mViewHolder = new ViewHolder(inflate);
        mViewHolder.mImageViewBackground.setImageDrawable(drawableBackground);
        mViewHolder.mImageViewForeground.setImageDrawable(drawableForeground);
        mViewHolder.mTextViewTitle.setText(text);


        // Focus is listened for on the inner focus view, not on this layout, so that view must be
        // the focusable part of each layout.
        mViewHolder.mFocusView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(hasFocus);
            }
        });
    }

    public void focusChange(boolean hasFocus) {
        ObjectAnimator objectAnimator = null;
        if (hasFocus) {
            hasFocusAnimation(mViewHolder.mImageViewBackground, 1.06f);
            // The foreground grows more than the background, 1.3 against 1.06, which makes it
            // appear to lift off the card.
            hasFocusAnimation(mViewHolder.mImageViewForeground, 1.3f);

            if (mStyle == SMALL) {
                // In the small style the foreground also rises by a tenth of its current height,
                // so 200 px tall gives -20 px over 300 ms; the height is read at focus time, so
                // before layout it is 0 and no rise happens.
                objectAnimator = ObjectAnimator.ofFloat(mViewHolder.mImageViewForeground, "TranslationY", (float) (-mViewHolder.mImageViewForeground.getHeight() * 0.1));
                objectAnimator.setDuration(300);
            }
        } else {
            noneFocusAnimation(mViewHolder.mImageViewBackground);
            noneFocusAnimation(mViewHolder.mImageViewForeground);
            if (mStyle == SMALL) {
                // Returns the foreground to its resting offset, faster than it rose.
                objectAnimator = ObjectAnimator.ofFloat(mViewHolder.mImageViewForeground,"TranslationY",0f);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(200);
            }
        }
        if (objectAnimator != null) objectAnimator.start();
    }

    private void hasFocusAnimation(View v, float scale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Raising the elevation on API 21 and up draws the scaled view above its siblings;
            // older versions only scale.
            v.setTranslationZ(1f);
        }
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", scale);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", scale);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
        // The overshoot makes the scale pass the target briefly before settling; the shrink in
        // noneFocusAnimation uses the default interpolator over 400 ms.
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    private void noneFocusAnimation(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setTranslationZ(0f);
        }
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    public void setCornerMark(int type) {
        // 0 selects the latest badge; every other value selects the special one.
        getViewHolder().mIvCornerMark.setImageResource(type==0?R.drawable.latest:R.drawable.special);
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public int getPosition() {
        return position;
    }

    public void setData(final GetTVIndexBeanNew.BodyBean.TVBannerAlbumListBean bean){
        mViewHolder.mTextViewTitle.setText(bean.getAdTitle());
        int adAssType = bean.getAdAssType();
        // Only album ads get a click listener; for other types any listener set earlier stays in
        // place.
        if (adAssType == Constants.AD_TYPE_ALBUM){
            mViewHolder.mFocusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without opening the album when not logged in; the cast requires the
                    // view to sit in an Activity context.
                    if (!LoginChecker.isLogin((Activity) v.getContext()))return;
                    AlbumActivity.startActivity(mContext, bean.getAdAssID());
                }
            });
        }
        // Both image paths are appended to a fixed host prefix and replace the drawables taken
        // from attributes.
        ImageUtil.set(mContext, "https://video.example"+bean.getAdImg(), mViewHolder.mImageViewBackground);
        ImageUtil.set(mContext, "https://video.example"+bean.getImgUrlSecond(), mViewHolder.mImageViewForeground);
    }

    public static class ViewHolder {
        public View view;
        public ImageView mImageViewBackground;
        public ImageView mImageViewForeground;
        public TextView mTextViewTitle;
        public ImageView mIvCornerMark;
        public View mFocusView;

        ViewHolder(View v) {
            view = v;
            mImageViewBackground = v.findViewById(R.id.imageView_Background);
            mFocusView = v.findViewById(R.id.focusView);
            mImageViewForeground = v.findViewById(R.id.imageView_Foreground);
            mTextViewTitle = v.findViewById(R.id.textView_title);
            mIvCornerMark = v.findViewById(R.id.iv_corner_mark);
        }
    }
}
