/*
 * Loads a video's details by the id in the launching intent and, once parsed, hands the player its
 * URL and title. The OkHttp callback stores the parsed bean in mCurrentVideoInfoBean and posts it
 * to mHandler, which calls setUp on the handler's thread. The exercise button opens
 * VideoExerciseActivity with that bean's id, title and path. Lifecycle callbacks are forwarded to
 * GSYVideoManager.
 */
package com.syvotix.tv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetVideoInfoBean;
import com.syvotix.tv.netwrok.LogInterceptor;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoPlayActivityBack extends BaseActivity implements View.OnClickListener {
    static final String INTENT_TITLE = "intentTitle";
    static final String INTENT_URL = "intentUrl";
    private Button mStartExercise;
    private StandardGSYVideoPlayer mGSYVideoPlayer;
    /**
     * Assigned on OkHttp's callback thread and read in onClick. It stays null until a response has
     * been parsed.
     */
    private GetVideoInfoBean mCurrentVideoInfoBean;
    private final int HANDLER_PLAY_VIDEO = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_PLAY_VIDEO:
                    loadDataSucceed(msg.obj);
                    break;
            }
        }
    };
    private int mQID;
    /**
     * Key under which the caller passes the video id.
     */
    public static final String INTENT_ID = "intentID";//代表视频id所使用的key值

    private void loadDataSucceed(Object obj) {
        GetVideoInfoBean bean = (GetVideoInfoBean) obj;
        // Gson yields null for an empty body, and a reply without data has nothing to play, so
        // both cases show an error instead.
        if (bean == null || bean.data == null) {
            toast(R.string.unknown_error);
            return;
        }
        // VideoUrl is a path appended to a fixed host; VideoTitle becomes the player's title.
        mGSYVideoPlayer.setUp("http://www.videos.example" + bean.data.VideoUrl, true, bean.data.VideoTitle);
    }

    private void initData() {
        // Defaults to 0 when no id was passed; the id goes into the QID query parameter.
        mQID = getIntent().getIntExtra(INTENT_ID, 0);
        String url = "http://api.videos.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetVideoInfo&UID=YOUR_UID&QID=" + mQID;

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().addInterceptor(new LogInterceptor()).build();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(R.string.network_error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                // The field is set before the message is posted, so the exercise button works as
                // soon as parsing finishes.
                mCurrentVideoInfoBean = gson.fromJson(response.body().string(), GetVideoInfoBean.class);
                Message message = new Message();
                message.what = HANDLER_PLAY_VIDEO;
                message.obj = mCurrentVideoInfoBean;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_back);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback paused in onPause.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onPause() {
        // The player is paused before the superclass call, while the activity is still in its
        // resumed state.
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases all players before the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    private void initView() {
        mGSYVideoPlayer = findViewById(R.id.GSYVideoPlayer);
        mStartExercise = findViewById(R.id.start_exercise);
        mStartExercise.setOnClickListener(this);
        // Links left and right focus between the player's start button and the exercise button so
        // key navigation can move between them.
        View startButton = mGSYVideoPlayer.getStartButton();
        startButton.setFocusable(true);
        startButton.setNextFocusRightId(R.id.start_exercise);
        findViewById(R.id.start_exercise).setNextFocusLeftId(startButton.getId());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_exercise:
                //视频信息尚未加载完成
                if (mCurrentVideoInfoBean == null || mCurrentVideoInfoBean.data == null) {
                    break;
                }
                // Passes id, title and path under VideoExerciseActivity's own keys; the path stays
                // relative and gets the host prefix there.
                Intent intent = new Intent(this, VideoExerciseActivity.class);
                intent.putExtra(VideoExerciseActivity.VIDEO_ID, mCurrentVideoInfoBean.data.VideoID);
                intent.putExtra(VideoExerciseActivity.VIDEO_TITLE,mCurrentVideoInfoBean.data.VideoTitle);
                intent.putExtra(VideoExerciseActivity.VIDEO_URL,mCurrentVideoInfoBean.data.VideoUrl);
                startActivity(intent);
                break;
        }
    }
}
