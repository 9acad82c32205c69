/*
 * Plays a video chosen by id from the intent on a TV screen, with a slide-up mask holding a
 * horizontal list of videos and a practice button, plus English and Chinese subtitle lines. Keys
 * from onKeyDown and from the app-wide remote listener both go through observerKeyDown, which
 * updates the mask first and then the player. MaskShowThread hides the mask through mHandler after
 * three seconds with no key press. Each video id change from the player fetches that video's
 * subtitle list into a concurrent map, which SubtitleThread polls every 200 ms to show the line
 * matching the play position.
 */
package com.syvotix.tv.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.TvApp;
import com.syvotix.tv.adapter.VideoPlayMaskRecyclerAdapter;
import com.syvotix.tv.bean.GetCategoryInfoBeanNew;
import com.syvotix.tv.bean.GetCrsVoiceList;
import com.syvotix.tv.business.RemoteKeyListener;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.Constants;
import com.syvotix.tv.util.UiUtils;
import com.syvotix.tv.util.VideoListUtils;
import com.syvotix.tv.view.TvInteractionGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;

import okhttp3.Call;

@Deprecated
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    private TvInteractionGSYVideoPlayer mVideoPlayer;
    /**
     * 刷新UI
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setMaskVisibility(msg.what);
        }
    };
    private MaskShowThread mMaskThread;
    private Button mButtonBeginPractice;
    private RecyclerView mRecyclerViewVideoList;
    private LinearLayout mLinearLayoutMask;
    private TextView mTextViewEnglish;
    private TextView mTextViewChinese;
    private SubtitleThread mSubtitleThread;
    private GetCategoryInfoBeanNew.BodyBean mVideoInfoList;
    /**
     * 已进入练习页，屏蔽播放器按键
     */
    private boolean isShield = false;

    public static final String IMAGE_URL = "imgUrl";
    public static final String QID = "qid";
    public static final String GET_CATEGORY_INFO_BEAN = "GET_CATEGORY_INFO_BEAN";
    private int maskHeight;
    /**
     * Written by the OkHttp success callback and read by SubtitleThread, so it must tolerate
     * access from two threads; keyed by video id so switching videos picks up a cached list.
     */
    private volatile Map<Integer, GetCrsVoiceList> videoIdAndVoiceListBean = new ConcurrentHashMap<>();

    public TvInteractionGSYVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initView();
        initData();
        mSubtitleThread = new SubtitleThread();
        mSubtitleThread.start();

    }

    /**
     * 找控件
     */
    private void initView() {
        //播放器
        mVideoPlayer = findViewById(R.id.videoPlayer);
        mVideoPlayer.setOnVideoIdListener(new TvInteractionGSYVideoPlayer.VideoIdListener() {
            @Override
            public void videoIdChange(int videoId) {
                // Fires on every video switch, including left/right navigation, so subtitles are
                // requested per video.
                VideoPlayActivity.this.getSubtitle(videoId);
            }
        });
        mVideoPlayer.getPreview().setVisibility(View.GONE);

        //开始练习
        mButtonBeginPractice = findViewById(R.id.button_beginPractice);
        mButtonBeginPractice.setOnClickListener(this);
        mButtonBeginPractice.requestFocus();
        // setBackgroundTintList exists only from API 21, so older devices keep the default
        // background.
        if (Build.VERSION.SDK_INT >= 21) {
            mButtonBeginPractice.setBackgroundTintList(
                    UiUtils.setColorFocusList(getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.red_E92C46)));
        }

        //视频列表
        mRecyclerViewVideoList = findViewById(R.id.recyclerView_videoList);

        //遮罩
        mLinearLayoutMask = findViewById(R.id.linearLayout_mask);
        initMask();

        //英文句子
        mTextViewEnglish = findViewById(R.id.textView_English);
        //中文句子
        mTextViewChinese = findViewById(R.id.textView_Chinese);

        TextView viewById = findViewById(R.id.hint);
        UiUtils.textViewSpanColor(viewById, getResources().getColor(R.color.red_E92C46), new int[]{2, 11}, new int[]{3, 12});

    }

    /**
     * 设置遮罩内容
     */
    private void initMask() {
        // The mask's layout height is the distance it slides down when hidden.
        maskHeight = mLinearLayoutMask.getLayoutParams().height;
        mRecyclerViewVideoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Parcelable videoInfoBean = getIntent().getParcelableExtra(GET_CATEGORY_INFO_BEAN);
        if (videoInfoBean != null) {
            // The extra must be a BodyBean, or this cast throws; without it the list stays empty
            // and left/right navigation does nothing.
            mVideoInfoList = (GetCategoryInfoBeanNew.BodyBean) videoInfoBean;
            VideoPlayMaskRecyclerAdapter videoListAdapter = new VideoPlayMaskRecyclerAdapter(this, mVideoInfoList);
            mRecyclerViewVideoList.setAdapter(videoListAdapter);
        }

        mMaskThread = new MaskShowThread();
        mMaskThread.start();

        ((TvApp) (getApplication())).setOnRemoteKeyListener(new RemoteKeyListener() {
            @Override
            public void onPressKey(int keyCode) {
                observerKeyDown(keyCode);
            }
        });
    }

    /**
     * 取得/设置/播放 数据
     */
    private void initData() {

        String videoId = getIntent().getStringExtra(QID);

        if (TextUtils.isEmpty(videoId)) {
            toast(R.string.unknown_error);
            return;
        }
        // Integer.valueOf throws NumberFormatException on a non-numeric id, so only the empty case
        // is guarded.
        mVideoPlayer.setUp(Integer.valueOf(videoId));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_beginPractice:
                Intent intent = new Intent(this, VideoPracticeActivity.class);
                intent.putExtra("videoId", mVideoPlayer.getVideoId());
                startActivity(intent);
                // Set after starting the practice screen so remote keys routed here are ignored
                // until onResume clears the flag.
                isShield = true;
                break;
        }
    }

    private void setMaskVisibility(int visibility) {
        ObjectAnimator animatorY = null;
        ObjectAnimator animatorX = null;
        switch (visibility) {
            case View.VISIBLE:
                // Made visible before animating so the slide-in can be seen and so
                // setVideoPlayerObserver, run right after for the same key, sees VISIBLE and
                // leaves the player alone.
                mLinearLayoutMask.setVisibility(View.VISIBLE);
                animatorY = ObjectAnimator.ofFloat(mLinearLayoutMask, "translationY", 0);
                animatorX = ObjectAnimator.ofFloat(mLinearLayoutMask, "alpha", 1);
                break;
            case View.GONE:
                // On hiding, visibility stays VISIBLE until the 400 ms animation ends, when the
                // listener applies GONE; other values leave both animators null and return.
                animatorY = ObjectAnimator.ofFloat(mLinearLayoutMask, "translationY", maskHeight);
                animatorX = ObjectAnimator.ofFloat(mLinearLayoutMask, "alpha", 0);
                break;
        }
        if (animatorY == null || animatorX == null){
            return;
        }
        AnimatorSet maskAnimSet = new AnimatorSet();
        maskAnimSet.playTogether(animatorY, animatorX);
        maskAnimSet.setDuration(400);
        maskAnimSet.start();
        maskAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLinearLayoutMask.setVisibility(visibility);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        observerKeyDown(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order matters: the mask reacts first, so the key that opens the mask is not also treated as
     * a player command.
     */
    private void observerKeyDown(int keyCode) {
        setMaskObserver(keyCode);
        setVideoPlayerObserver(keyCode);
    }

    private void setVideoPlayerObserver(int keyCode) {
        if (isShield)
            return;
        // While the mask is showing, left/right/center belong to the mask's list and button.
        if (mLinearLayoutMask.getVisibility() == View.VISIBLE)
            return;
        int currentVideoIndex = VideoListUtils.getCurrentVideoIndex(mVideoInfoList, mVideoPlayer.getVideoId());

        if (mVideoInfoList == null)
            return;
        if (mVideoInfoList.getVideoList() == null)
            return;
        // Left and right step through the video list by index; for a list of 3 at index 2, RIGHT
        // returns because 2 == 3 - 1, and at index 0 LEFT returns, so get() stays in range.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (currentVideoIndex == 0)
                    return;
                GetCategoryInfoBeanNew.BodyBean.VideoListBean previousVideo = mVideoInfoList.getVideoList().get(currentVideoIndex - 1);
                mVideoPlayer.setUp(previousVideo.getVideoID());
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (currentVideoIndex == mVideoInfoList.getVideoList().size() - 1)
                    return;
                GetCategoryInfoBeanNew.BodyBean.VideoListBean nextVideo = mVideoInfoList.getVideoList().get(currentVideoIndex + 1);
                mVideoPlayer.setUp(nextVideo.getVideoID());
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center and Enter toggle play and pause on the shared GSYVideoManager media
                // player.
                if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                    GSYVideoManager.instance().getMediaPlayer().pause();
                } else
                    GSYVideoManager.instance().getMediaPlayer().start();
                break;

        }
    }

    private void setMaskObserver(int keyCode) {
        // Any key restarts MaskShowThread's three-second countdown, so the mask stays up while the
        // user is navigating it.
        mMaskThread.setActive(true);
        switch (mLinearLayoutMask.getVisibility()) {
            case View.VISIBLE:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // UP only hides the visible mask when focus is on the practice button;
                        // from the list it moves focus normally.
                        if (mButtonBeginPractice.hasFocus()) {
                            setMaskVisibility(View.GONE);
                            return;
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        setMaskVisibility(View.GONE);
                        break;
                }

                break;
            case View.GONE:
                // When the mask is hidden, MENU, UP or DOWN bring it back.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        setMaskVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    private void getSubtitle(final int videoId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "GetCrsVoiceList");
        map.put("UID", Constants.Uid);
        map.put("QID", String.valueOf(videoId));
        OkHttpUtil.get(map, new JsonCallback<GetCrsVoiceList>() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(R.string.network_error);
            }

            @Override
            public void onSuccess(GetCrsVoiceList voiceList) {
                // RecDuration holds "start-end" in seconds; a start of "1.5" becomes 1500 ms.
                List<Long> timeLong = new ArrayList<>(voiceList.data.size());
                // 时间戳
                for (GetCrsVoiceList.DataBean dataBean : voiceList.data) {
                    String[] rec = dataBean.RecDuration.split("-");
                    double aDouble = Double.parseDouble(rec[0]);
                    long start = (long) (aDouble * 1000);
                    timeLong.add(start);

                    // The whole list is stored under the video id it was requested for, not the
                    // one now playing, so a late reply can't mislabel another video.
                    videoIdAndVoiceListBean.put(videoId, voiceList);

                }

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and after returning from practice; it re-enables
        // player keys and reloads the current video.
        isShield = false;
        mVideoPlayer.setUp(mVideoPlayer.getVideoId());
    }

    @Override
    protected void onDestroy() {
        // SubtitleThread checks the flag once per 200 ms loop, so it exits within about one cycle.
        mSubtitleThread.setFinish();
        // Only MaskShowThread is interrupted; its loop tests isInterrupted.
        mMaskThread.interrupt();
        super.onDestroy();
    }

    /**
     * Polls the mask every 500 ms and hides it after three idle seconds.
     */
    public class MaskShowThread extends Thread {
        private volatile boolean isActive = true;

        public void setActive(boolean active) {
            isActive = active;
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                // Clearing the flag before sleeping lets a key press during the three seconds set
                // it true again, which cancels this hide and starts a new wait.
                if ((mLinearLayoutMask.getVisibility() == View.VISIBLE) && isActive) {
                    isActive = false;
                    SystemClock.sleep(3000);
                    // Still false means no key arrived, so a GONE message is posted to the UI
                    // thread; the flag stays false, so no second hide is queued during the 400 ms
                    // animation.
                    if (!isActive) {
                        //定义消息对象
                        Message msg = new Message();
                        msg.what = View.GONE;
                        mHandler.sendMessage(msg);
                        isActive = false;
                    }
                }
                // Polls every 500 ms until onDestroy interrupts it; SystemClock.sleep keeps the
                // interrupt flag.
                SystemClock.sleep(500);
            }
        }
    }


    /**
     * Polls every 200 ms, matches the play position against the current video's subtitle ranges
     * and posts the text to the UI thread.
     */
    private class SubtitleThread extends Thread {
        private volatile boolean isFinish = false;

        public void setFinish() {
            isFinish = true;
        }

        @Override
        public void run() {

            while (true) {
                if (isFinish)
                    break;
                // No cached list for the current id means its request hasn't succeeded yet, so
                // both lines are cleared.
                GetCrsVoiceList voiceList = videoIdAndVoiceListBean.get(mVideoPlayer.getVideoId());
                if (voiceList != null) {
                    int playTime = mVideoPlayer.getCurrentPositionWhenPlaying();
                    List<GetCrsVoiceList.DataBean> voiceListBeanData = voiceList.data;
                    for (int j = 0; j < voiceListBeanData.size(); j++) {
                        final GetCrsVoiceList.DataBean dataBean = voiceListBeanData.get(j);
                        String[] split = dataBean.RecDuration.split("-");
                        // An entry without an end has no range to show in.
                        if (split.length < 2) continue;
                        int start = (int) (Double.parseDouble(split[0]) * 1000);
                        int end = (int) (Double.parseDouble(split[1]) * 1000);
                        // Bounds are exclusive: for "1.5-3.2", positions 1501 to 3199 ms show the
                        // entry, 1500 and 3200 do not.
                        if ((playTime > start) && (playTime < end)) {

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mTextViewEnglish.setText(dataBean.RecText);
                                    mTextViewChinese.setText(dataBean.RecTextTra);
                                }
                            });
                            // Only the first matching entry is shown; if none matches, the
                            // previous text stays on screen.
                            break;
                        }
                    }
                } else {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTextViewEnglish.setText(null);
                            mTextViewChinese.setText(null);
                        }
                    });
                }

                SystemClock.sleep(200);
            }
        }
    }

}
