/*
 * Builds a focusable tile that shows either default pictures with a repeating spin or an
 * advertisement image stored in preferences. initData picks the branch from the stored
 * advertisement bean, sets the images and chooses which screen a click opens. A main-thread
 * Handler drives the spin by reposting its own message while threadToggle is true, and the attach
 * and detach callbacks pause and resume that loop.
 */
package com.syvotix.tv.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvotix.network.util.SharedPreferencesUtil;
import com.syvotix.tv.R;
import com.syvotix.tv.activity.ForeignActivityNew;
import com.syvotix.tv.activity.WebActivity;
import com.syvotix.tv.bean.GetTVIndexBeanNew;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.Constants;
import com.syvotix.tv.util.glide.ImageUtil;
import com.google.gson.Gson;

/**
 * Desc   : 外教页面动画图
 */
public class ForeignAnimationView extends RelativeLayout {
    private static final int BEGIN_ANIMATION = 1;
    /**
     * Preferences key under which saveBean writes the advertisement as JSON and getBean reads it
     * back.
     */
    private static final String TV_AD_BEAN = "tv_ad_bean";
    private Context mContext;
    private ImageView mImageViewBackground;
    private ImageView mImageViewForeground;
    ObjectAnimator mObjectAnimator;
    /**
     * Each BEGIN_ANIMATION message plays one spin and, while threadToggle holds, queues the next,
     * so spins start at 0 ms, 10000 ms, 20000 ms and so on until detach; any other message code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BEGIN_ANIMATION) {
                buildAnimation().start();
                if (threadToggle){
                    mHandler.sendEmptyMessageDelayed(BEGIN_ANIMATION, 10000);
                }
            }
        }
    };
    /**
     * False only between onDetachedFromWindow and the next onAttachedToWindow; it keeps the
     * handler from rescheduling itself.
     */
    private boolean threadToggle = true;

    public ForeignAnimationView(Context context) {
        this(context, null);
    }

    public ForeignAnimationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForeignAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }
    private void initData(Context context) {
        this.mContext = context;
        View inflate = View.inflate(context, R.layout.view_foreign, this);
        RelativeLayout relativeLayout = (RelativeLayout) inflate;
        mImageViewBackground = relativeLayout.findViewById(R.id.imageView_background);
        mImageViewForeground = relativeLayout.findViewById(R.id.imageView_foreground);
        GetTVIndexBeanNew.BodyBean.TVBannerAdvertisementBean bean = getBean();
        // Falls back to the default look when nothing is stored, the ad is not of the link type,
        // or its link is empty, so the ad click never receives an empty URL.
        if (bean == null || bean.getAdAssType() != Constants.AD_TYPE_LINK || TextUtils.isEmpty(bean.getLinkUrl())){
            mImageViewBackground.setImageResource(R.drawable.foreign_bg);
            mImageViewForeground.setImageResource(R.drawable.real_person_foreign);
            beginAnimation();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, ForeignActivityNew.class));
                }
            });
        }else {
            // The stored image path is appended to a fixed host prefix; the background keeps
            // whatever the layout sets.
            ImageUtil.set(mContext, "https://video.example"+bean.getAdImg(), mImageViewForeground);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivity.startActivity(mContext, bean.getLinkUrl());
                }
            });
        }
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AnimationUtils.animFocus(view, b, 1.4f);
            }
        });
    }
    private void beginAnimation() {
        mHandler.sendEmptyMessage(BEGIN_ANIMATION);
    }
    private ObjectAnimator buildAnimation() {
        // Built once and reused, so every spin turns the same foreground view from 0 to 720
        // degrees in 1000 ms.
        if (mObjectAnimator == null){
            mObjectAnimator = ObjectAnimator.ofFloat(mImageViewForeground, "Rotation", 0, 720);
            mObjectAnimator.setDuration(1000);
        }
        return mObjectAnimator;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only after a detach has cleared the flag, so the first attach does not post a
        // second message beside the one initData already sent.
        if (!threadToggle) {
            threadToggle = true;
            mHandler.sendEmptyMessage(BEGIN_ANIMATION);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        threadToggle = false;
        // Drops the queued next spin; clearing the flag alone would not cancel an already posted
        // delayed message.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    /**
     * Static, so callers can store the ad before this view exists; the next constructed view reads
     * it in initData.
     */
    public static void saveBean(GetTVIndexBeanNew.BodyBean.TVBannerAdvertisementBean bean) {
        SharedPreferencesUtil.putString(TV_AD_BEAN, new Gson().toJson(bean));
    }
    private GetTVIndexBeanNew.BodyBean.TVBannerAdvertisementBean getBean() {
        String beanStr = SharedPreferencesUtil.getString(TV_AD_BEAN, null);
        // Empty or missing JSON counts as no ad, which sends initData to the default branch.
        if (TextUtils.isEmpty(beanStr))return null;
        return new Gson().fromJson(beanStr, GetTVIndexBeanNew.BodyBean.TVBannerAdvertisementBean.class);
    }
}
