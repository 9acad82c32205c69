/*
 * Plays one video picked by an id passed in the launch Intent and shows Chinese and English
 * subtitles beneath it. For normal videos the id starts playback and a subtitle request; when that
 * returns, a background thread checks the player position every 200 ms, finds the subtitle entry
 * whose time range contains it and posts both texts to a main-thread Handler that sets the two
 * TextViews. Remote-control keys are watched in onKeyDown to toggle play and pause and to show or
 * hide the player controls. onPause pauses playback, and onDestroy stops the thread, drops queued
 * subtitle messages and releases the player.
 */
package com.syvotix.tv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetCrsVoiceListBeanNew;
import com.syvotix.tv.okhttp.JsonCallbackNew;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.view.VideoPlayerSunnieGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class VideoPlaySunnieActivity extends BaseActivity {
    private static final String TAG = "VideoPlaySunnieActivity";
    private String mVideoId;
    private VideoPlayerSunnieGSYVideoPlayer mVideoPlayer;
    private Button mBtnStartPractice;
    private TextView mTvSubtitleChinese, mTvSubtitleEnglish;
    private SubtitleThread normalSubtitleThread;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.HANDLER_UPDATE_CHINESE:
                    mTvSubtitleChinese.setText(msg.obj == null ? "" : ((String) msg.obj).trim());
                    break;

                case Constant.HANDLER_UPDATE_ENGLISH:
                    mTvSubtitleEnglish.setText(msg.obj == null ? "" : ((String) msg.obj).trim());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_sunnie);
        initView();
        initData();
    }

    private void initView() {
        mVideoPlayer = findViewById(R.id.video_player);
        // The practice button lives inside the player's own layout, so it is looked up on
        // mVideoPlayer; it gets focus first.
        mBtnStartPractice = mVideoPlayer.findViewById(R.id.btn_start_practice);
        mTvSubtitleChinese = findViewById(R.id.tv_subtitle_chinese);
        mTvSubtitleEnglish = findViewById(R.id.tv_subtitle_english);
        mBtnStartPractice.requestFocus();
    }

    private void initData() {

        Intent intent = getIntent();
        mVideoId = getIntent().getStringExtra(Constant.VIDEO_ID);
        // A missing or empty id stops setup after a toast, so nothing plays and no subtitles load.
        if (TextUtils.isEmpty(mVideoId)) {
            toast(R.string.unknown_error);
            return;
        }
        // Launches through the one-argument startActivity carry no type and fall back to
        // VIDEO_NORMAL.
        int video_type = intent.getIntExtra(Constant.VIDEO_TYPE, Constant.VIDEO_NORMAL);
        switch (video_type) {
            case Constant.VIDEO_NORMAL:
                // The id must be numeric; Integer.valueOf throws NumberFormatException otherwise.
                mVideoPlayer.usedVideoIdForPlay(Integer.valueOf(mVideoId));
                getSubtitle(Integer.valueOf(mVideoId));
                break;
            case Constant.VIDEO_LYRICS:
                mBtnStartPractice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }

    /**
     * 加载字幕
     *
     * @param QID 视频ID
     */
    private void getSubtitle(int QID) {
        HashMap<String, String> params = new HashMap<>();
        // QID is sent as the decimal string of the video id.
        params.put("QID", String.valueOf(QID));
        OkHttpUtil.postCustom("https://api.tvapp.example/api/KouYuXiu/WechatGetCrsVoiceList", params, new JsonCallbackNew<GetCrsVoiceListBeanNew>() {
            @Override
            public void onSuccess(GetCrsVoiceListBeanNew getCrsVoiceListBean) {
                // A new thread starts on each successful response. Only the last one is stored and
                // stopped in onDestroy, so none starts once the screen is destroyed.
                if (isDestroyed()) return;
                normalSubtitleThread = new SubtitleThread(getCrsVoiceListBean);
                normalSubtitleThread.start();
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only observed here; super's result is still returned, so normal key handling
        // and focus movement go on.
        observerOnKeyDown(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    private void observerOnKeyDown(int keyCode) {
        Log.e(TAG, "observerOnKeyDown: " + keyCode);
        switch (keyCode) {
            // 播放
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter and centre toggle the shared GSYVideoManager instance between pause and
                // resume.
                if (GSYVideoManager.instance().isPlaying()) {
                    GSYVideoManager.onPause();
                } else {
                    GSYVideoManager.onResume();
                }
                break;

            // Hide the controls if they are shown
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_MENU:
                if (mVideoPlayer.getBottomContainer().getVisibility() == View.VISIBLE) {
                    mVideoPlayer.onClickUiToggle();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down shows the controls only when they are hidden and then focuses the practice
                // button inside them; when they are already shown, Down is left to normal focus
                // movement.
                if (mVideoPlayer.getBottomContainer().getVisibility() != View.VISIBLE) {
                    mVideoPlayer.onClickUiToggle();
                    mBtnStartPractice.requestFocus();
                }
                break;
        }
    }

    /**
     * VIDEO_ID and VIDEO_TYPE are the Intent extra keys; the HANDLER values are the message codes
     * read by mHandler.
     */
    public interface Constant {
        String VIDEO_ID = "videoId";
        String VIDEO_TYPE = "video_type";
        int VIDEO_NORMAL = 0;
        int VIDEO_LYRICS = 1;
        int HANDLER_UPDATE_CHINESE = 1;
        int HANDLER_UPDATE_ENGLISH = 2;
    }

    public static void startActivity(Context context, String videoId) {
        Intent intent = new Intent(context, VideoPlaySunnieActivity.class);
        intent.putExtra(Constant.VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int VideoType, String videoId) {
        Intent intent = new Intent(context, VideoPlaySunnieActivity.class);
        intent.putExtra(Constant.VIDEO_ID, videoId);
        intent.putExtra(Constant.VIDEO_TYPE, VideoType);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (normalSubtitleThread != null) {
            // setFinish only raises the flag; the thread sees it at its next loop check, within
            // about 200 ms.
            normalSubtitleThread.setFinish();
        }
        if (mHandler != null) {
            // Removes subtitle updates still queued so none reaches the views after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * 更新字幕
     */
    private class SubtitleThread extends Thread {
        private GetCrsVoiceListBeanNew mCrsBean;
        /**
         * volatile so the flag set on the main thread is seen by this thread's loop.
         */
        private volatile boolean isFinish = false;

        public SubtitleThread(GetCrsVoiceListBeanNew mCrsBean) {
            this.mCrsBean = mCrsBean;
        }

        public void setFinish() {
            isFinish = true;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!isFinish) {
                // With no bean both lines are cleared on every pass; with one, the first entry
                // whose range strictly contains the position wins, and if none does the old text
                // stays. At 2000 ms an entry of 1500 to 3250 ms is shown, but at exactly 1500 ms
                // it is not.
                if (mCrsBean == null) {
                    mHandler.obtainMessage(Constant.HANDLER_UPDATE_CHINESE, "").sendToTarget();
                    mHandler.obtainMessage(Constant.HANDLER_UPDATE_ENGLISH, "").sendToTarget();
                } else {
                    int position = mVideoPlayer.getCurrentPositionWhenPlaying();
                    List<GetCrsVoiceListBeanNew.BodyBean> bodyBeans = mCrsBean.getBody();
                    if (bodyBeans != null) {
                        for (int i = 0; i < bodyBeans.size(); i++) {
                            GetCrsVoiceListBeanNew.BodyBean bodyBean = bodyBeans.get(i);
                            // RecDuration must read "start-end" in seconds, for example
                            // "1.5-3.25", which becomes 1500 to 3250 ms. An entry without an end is
                            // skipped.
                            String[] crsVoiceDurations = String.valueOf(bodyBean.getRecDuration()).split("-");
                            if (crsVoiceDurations.length < 2) continue;
                            int startTime = (int) (Double.parseDouble(crsVoiceDurations[0]) * 1000);
                            int endTime = (int) (Double.parseDouble(crsVoiceDurations[1]) * 1000);
                            if (position > startTime && position < endTime) {
                                mHandler.obtainMessage(Constant.HANDLER_UPDATE_CHINESE, bodyBean.getRecTextTra()).sendToTarget();
                                mHandler.obtainMessage(Constant.HANDLER_UPDATE_ENGLISH, bodyBean.getRecText()).sendToTarget();
                                break;
                            }
                        }
                    }
                }
                // Sets both the subtitle refresh rate and the longest delay before a finish
                // request is noticed.
                SystemClock.sleep(200);
            }
        }
    }
}
