/*
 * Decides how the splash screen exits. With no network connection it hands over to
 * NetworkErrorActivity at once. Otherwise it shows a cached start-page image, then either waits a
 * fixed delay or shows a start-up ad whose callbacks decide when MainActivity opens. All delayed
 * jumps go through one static Handler, and onDestroy clears it so none fire after the screen is
 * gone. The hasStartMainActivity flag is shared by the ad callbacks and the null-view fallback, so
 * whichever reports first wins. Back is ignored, and returning to a stopped splash jumps on to
 * MainActivity.
 */
package com.syvotix.tv.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetTVIndexBeanNew;
import com.syvotix.tv.util.ChannelUtil;
import com.syvotix.tv.util.Constants;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.util.glide.ImageUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;

import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.view.AdWelcomeView;
import tv.huan.ad.view.AppStartADListener;

public class WelcomeActivity extends BaseActivity {

    private FrameLayout rootView;
    private ImageView mImageViewFullScreen;
    /**
     * Static, so it is shared by every instance; every runnable posted on it is removed in
     * onDestroy.
     */
    private static Handler mHandler = new Handler();
    /**
     * Set before any ad-driven jump so a load failure, a null view, the countdown end and a click open
     * MainActivity at most once between them.
     */
    private boolean hasStartMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        if (NetworkUtils.isConnected()) {
            // initData comes first so the cached image is already showing while the ad or the
            // delay runs.
            initData();
            showADOrGoMain();
        } else {
            startActivity(NetworkErrorActivity.class);
            finish();
        }
    }

    private void showADOrGoMain() {
        // The ad is shown only for this channel and only with storage write permission; every
        // other case falls back to a plain 5000 ms wait.
        if (ChannelUtil.channelIsHuanShi()) {
            int checkPermissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermissionStorage != PackageManager.PERMISSION_GRANTED) {
                goMainActivityDelay(5000);//无存储卡权限，5秒后打开主界面
            } else {
                showAppStartAD();
            }
        } else {
            goMainActivityDelay(5000);
        }
    }

    /**
     * Opens MainActivity and closes the splash after millis. It does not touch
     * hasStartMainActivity, so callers on the ad path set the flag themselves.
     */
    private void goMainActivityDelay(int millis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(MainActivity.class);
                finish();
            }
        }, millis);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null drops every pending runnable on the shared handler, so a delayed jump
            // cannot start MainActivity after this activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 显示欢视开屏广告
     */
    private void showAppStartAD() {
        //当前应用包名
        String packageName = AppUtils.getAppPackageName();
        //获取App开屏广告view
        AdWelcomeView appStartADView = HuanAD.getInstance().getAppStartADView(
                this, "YOUR_AD_POSITION_ID", packageName,
                new AppStartADListener() {
                    @Override
                    public void onLoadSuccess() {

                    }

                    @Override
                    public void onLoadFailure() {
                        // A load failure still waits 3000 ms before leaving, with the cached image
                        // on screen meanwhile.
                        if (!hasStartMainActivity) {
                            hasStartMainActivity = true;
                            goMainActivityDelay(3000);
                        }
                    }

                    @Override
                    public void onTimeFinish() {
                        // The countdown has ended, so leave at once with no extra delay.
                        if (!hasStartMainActivity) {
                            hasStartMainActivity = true;
                            startActivity(MainActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onClickAd(AdContentStyle adContentStyle, String s, Intent intent) {
                        // The click stopped the countdown: MainActivity, with the ad's landing
                        // page above it where the app has a screen for it.
                        if (!hasStartMainActivity) {
                            hasStartMainActivity = true;
                            // skipActivity runs before the landing page starts, so MainActivity
                            // ends up below it.
                            skipActivity();
                            // HTML opens s in WebActivity and INTENT starts the supplied Intent;
                            // any other style leaves only MainActivity.
                            if (adContentStyle == AdContentStyle.HTML) {
                                WebActivity.startActivity(WelcomeActivity.this, s);
                            } else if (adContentStyle == AdContentStyle.INTENT) {
                                startActivity(intent);
                            }
                            finish();
                        }
                    }
                }, true);

        // The ad shows only once attached to the root layout. With no view returned, the same 3000
        // ms fallback as a load failure applies, guarded by the flag in case a callback already
        // fired.
        if (appStartADView != null) {
            rootView.addView(appStartADView);
        } else {
            if (!hasStartMainActivity) {
                hasStartMainActivity = true;
                goMainActivityDelay(3000);
            }
        }
    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        mImageViewFullScreen = findViewById(R.id.imageView_fullScreen);
        // Focus goes to the full-screen image so a remote's select key reaches the click listener
        // that initData may attach.
        mImageViewFullScreen.requestFocus();
        showChannelLogo();
    }

    private void showChannelLogo() {
        ImageView imageViewChannelLogo = findViewById(R.id.imageView_channel_logo);
        // Only this channel shows the logo; INVISIBLE keeps the logo's space in the layout for the
        // others.
        if (ChannelUtil.channelIsDangBei()) { // 当贝渠道
            imageViewChannelLogo.setImageResource(R.drawable.channel_logo_dangbei);
            imageViewChannelLogo.setVisibility(View.VISIBLE);
        } else {
            imageViewChannelLogo.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        String json = SpHelper.getWelcomeBean();
        // With no saved start page, the layout's own image stays and no click target is set.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Gson gson = new Gson();
        final GetTVIndexBeanNew.BodyBean.TVBannerStartPageBean bean = gson.fromJson(json, GetTVIndexBeanNew.BodyBean.TVBannerStartPageBean.class);
        // adImg is a path joined to a fixed host prefix.
        ImageUtil.set(this, "https://video.example" + bean.getAdImg(), mImageViewFullScreen);
        // The image becomes clickable only for the welcome ad type with a non-empty link. A click
        // puts MainActivity under a WebActivity that gets the link as its "url" extra, then closes
        // the splash without waiting for the timer.
        if (bean.getAdAssType() == Constants.AD_TYPE_WELCOME && !TextUtils.isEmpty(bean.getLinkUrl())){
            mImageViewFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipActivity();

                    Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                    intent.putExtra("url", bean.getLinkUrl());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Starts MainActivity without finishing this one; each caller decides whether to finish.
     */
    private void skipActivity() {
        startActivity(MainActivity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen after it was stopped sends the user on to MainActivity instead
        // of resuming the wait.
        skipActivity();
    }

    //屏蔽返回键
    public void onBackPressed() {
    }
}
