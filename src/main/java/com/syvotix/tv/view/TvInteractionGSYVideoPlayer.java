/*
 * A player view that plays by video ID. setUp(int) records the ID, tells the listener and asks the
 * server for the video's info. When the answer has data, it sets the full address and title
 * through the base class setUp and presses start. It swaps in its own layout, and a lazily found
 * preview image can be laid over the picture.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetVideoInfoBean;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.Constants;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 电视与手机互动练习用的播放器：按视频ID播放，另有一张盖在画面上的预览图
 */
public class TvInteractionGSYVideoPlayer extends StandardGSYVideoPlayer {
    private int mVideoId;
    private VideoIdListener mVideoIdListener;
    private ImageView mPreview;

    public TvInteractionGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TvInteractionGSYVideoPlayer(Context context) {
        super(context);
    }

    public TvInteractionGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tv_interaction_player;
    }

    public void setOnVideoIdListener(VideoIdListener videoIdListener) {
        mVideoIdListener = videoIdListener;
    }

    public int getVideoId() {
        return mVideoId;
    }

    /**
     * 按视频ID取得视频地址并播放
     */
    public void setUp(int videoId) {
        mVideoId = videoId;
        // The listener hears the new ID before the request is sent, so it fires even when the
        // request later fails or returns no data.
        if (mVideoIdListener != null) {
            mVideoIdListener.videoIdChange(videoId);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "GetVideoInfo");
        map.put("UID", Constants.Uid);
        map.put("QID", String.valueOf(videoId));
        OkHttpUtil.get(map, new JsonCallback<GetVideoInfoBean>() {
            @Override
            public void onSuccess(GetVideoInfoBean bean) {
                // Without data nothing plays, though mVideoId already holds the new ID.
                if (bean.data == null) return;
                // The relative VideoUrl is appended to a fixed host; true is the base setUp's
                // cache-while-playing flag.
                setUp("http://www.video-host.example" + bean.data.VideoUrl, true, bean.data.VideoTitle);
                // Clicking the start button from code starts playback the same way a user would.
                getStartButton().callOnClick();
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    public View getPreview() {
        // Found on first use and kept; setPreview relies on this call filling mPreview.
        if (mPreview == null) mPreview = findViewById(R.id.iv_preview);
        return mPreview;
    }

    public void setPreview(Bitmap bitmap) {
        getPreview().setVisibility(VISIBLE);
        mPreview.setImageBitmap(bitmap);
    }

    public interface VideoIdListener {
        void videoIdChange(int videoId);
    }

    public static class StandardVideoAllCallBackAdapter extends GSYSampleCallBack {
    }
}
