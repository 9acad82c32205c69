/*
 * Video player on StandardGSYVideoPlayer that turns a numeric video id into playback.
 * usedVideoIdForPlay posts the id to a web API and prefixes the returned relative path with the
 * video host. It sets up that URL with the returned title and presses the start button in code. A
 * request failure shows the exception message as a short toast.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetVideoInfoBeanNew2;
import com.syvotix.tv.custom.Logger;
import com.syvotix.tv.okhttp.JsonCallbackNew;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 展示一起说的视频播放View
 */

public class VideoPlayerSunnieGSYVideoPlayer extends StandardGSYVideoPlayer {

    public VideoPlayerSunnieGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        init();
    }

    public VideoPlayerSunnieGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    public VideoPlayerSunnieGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Each constructor calls this, so the Wi-Fi tip setting is the same however the view is
        // built.
        setNeedShowWifiTip(false);
    }

    public void usedVideoIdForPlay(int videoId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("QID", String.valueOf(videoId));
        OkHttpUtil.postCustom("https://api.example/api/KouYuXiu/WechatGetVideoInfo", map, new JsonCallbackNew<GetVideoInfoBeanNew2>() {
            @Override
            public void onSuccess(GetVideoInfoBeanNew2 getVideoInfoBean) {
                // A response without a body is ignored: nothing is set up and no toast is shown.
                if (getVideoInfoBean.getBody() == null) return;
                setUp("https://video.example" + getVideoInfoBean.getBody().getVideoUrl(),
                        true, getVideoInfoBean.getBody().getVideoTitle());
                Logger.d("VideoUrl == https://video.example" + getVideoInfoBean.getBody().getVideoUrl());
                // Clicking the start button in code runs the base player's normal start handling,
                // so playback begins without user input.
                getStartButton().callOnClick();
            }

            @Override
            public void onFailed(Call call, IOException errorMsg) {
                ToastUtils.showShort(errorMsg.getMessage());
            }
        });
    }

    public View getBottomContainer() {
        return mBottomContainer;
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_play_sunnie;
    }
}
