/*
 * Runs a TV lyrics fill-in-the-blank game. The intent's two ids drive three server requests, and
 * the practice info leads to downloading and parsing a subtitle file, after which initSucceed
 * builds five inner helpers that share the activity's views and fields. A subtitle thread follows
 * the video position line by line; when the lyrics get ahead of the answered words, the video
 * pauses and a 3-second reread countdown runs, during which the score bar drains, and then the
 * previous line replays. Direction keys pick one of four answers while keys are locked to the
 * game, and a correct pick advances the word focus and loads the next question. A drained bar or
 * the end of the video opens a dialog whose quit choice submits to the result screen, and a phone
 * on the LAN can pause, resume or open the guide.
 */
package com.syvotix.tv.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.network.LANCommunication;
import com.syvotix.network.bean.Msg;
import com.syvotix.network.util.LANUtil;
import com.syvotix.tv.R;
import com.syvotix.tv.adapter.LyricsGameRvAdapter;
import com.syvotix.tv.adapter.VideoAllCallBackAdapter;
import com.syvotix.tv.bean.lyrics.BeginPracticeBean;
import com.syvotix.tv.bean.lyrics.GetPracticeInfo;
import com.syvotix.tv.bean.lyrics.SuperSrtBean;
import com.syvotix.tv.bean.lyrics.VideoInfoBean;
import com.syvotix.tv.helper.WaveHelper;
import com.syvotix.tv.helper.WordInfoHelper;
import com.syvotix.tv.helper.WordInfoUtil;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.srt.SRT;
import com.syvotix.tv.srt.SubtitleTool;
import com.syvotix.tv.ui.LyricsSmoothScrollLayoutManager;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.view.FocusRedButton;
import com.syvotix.tv.view.lyrics.game.LEDTextView;
import com.syvotix.tv.view.lyrics.game.LyricsGameGSYVideoPlayer;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.gelitenight.waveview.library.WaveView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;
import static com.syvotix.network.util.Constants.CMD_PHONE_CONTROL_VIDEO;
import static com.syvotix.network.util.Constants.CMD_PHONE_LYRICS_QUERY;
import static com.syvotix.network.util.Constants.CONTROL_VIDEO_PAUSE;
import static com.syvotix.network.util.Constants.CONTROL_VIDEO_PLAY;
import static com.syvotix.network.util.Constants.STATUS_VIDEO;
import static com.syvotix.network.util.Constants.STATUS_VIDEO_PAUSE;
import static com.syvotix.network.util.Constants.STATUS_VIDEO_PLAY;

import okhttp3.Call;
import okhttp3.Response;

public class LyricsTrainGameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code that the replay screen returns to make this activity submit and close;
     * onActivityResult checks it together with request code 0.
     */
    public static final int START_ACTIVITY_FOR_RESULT_RESULT_CODE_SUBMIT = 1;
    public static final float LYRICS_WAVE_FILL_VALUE = 0.95f;
    private static final String TAG = "LyricsTrainGameActivity";
    private TextView mTvTitle;
    private TextView mTvSinger;
    private LyricsGameGSYVideoPlayer mVideoPlayer;
    private ImageView mIvBg;
    private RecyclerView mRv;

    private TextView mTvAnswerLeft;
    private TextView mTvAnswerTop;
    private TextView mTvAnswerRight;
    private TextView mTvAnswerBottom;
    private ImageView mIvAnswerBg;
    private TextView mTvBlanksCountDown;
    private LEDTextView mTvScoreLed;
    private TextView mTvGaps;
    private TextView mTvGreenCorrect;
    private TextView mTvRedIncorrectness;
    private ProgressBar mProgressBarScore;
    private ImageView mIvControlVideoPlayer;
    private ImageView mIvQuery;
    private TextView mIvOk;
    private RelativeLayout mRlAnswerBoard;

    /**
     * Practice info from the server: video URL, question list, question count and difficulty. The
     * helpers read it, so it must be set before initSucceed runs.
     */
    private GetPracticeInfo.DataBean mDataBean;
    /**
     * Practice session id from the begin-practice request, passed on to the result screen; it
     * stays 0 if that request fails or has not returned yet.
     */
    private int spId;

    /**
     * Table of lyric words built in parseSrt. AnswerHelper, SubtitleHelper and the adapter all
     * work on this one instance, so it is the shared game state.
     */
    private WordInfoHelper wordInfoHelper;
    private ScoreHelper scoreHelper;
    private SubtitleHelper subtitleHelper;
    private AnswerHelper answerHelper;
    private InteractiveHelper interactiveHelper;
    private ComplexLogic complexLogic;

    private WaveView waveView;

    /**
     * True while keys are locked to the game: onKeyDown then sends direction keys to the answers
     * and Back only unlocks. False lets keys act normally.
     */
    private boolean status_practiceMode;
    private WaveHelper waveHelper;
    /**
     * Created on first use and kept for the activity's life, so its listeners are registered only
     * once.
     */
    private Dialog gamePauseDialog;

    /**
     * Handles only message 1 by scrolling the lyrics list to the line in arg1; onDestroy drops its
     * pending messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mRv.smoothScrollToPosition(msg.arg1);
            }
        }
    };

    /**
     * Fixed game settings. The two progress values are the full score bar in 100 ms ticks of
     * ProgressThread, so 400 lasts 40 s and 600 lasts 60 s of draining time. ANSWER_COUNTDOWN_TIME
     * is the reread countdown in milliseconds.
     */
    private interface Constant {
        int START_ACTIVITY_FOR_RESULT_REQUEST_CODE = 0;
        String QID = "qId";
        String DID = "dId";
        int HANDLER_RV_SCROLL_POSITION = 1;
        /**
         * Matches the six pages added in showGuide; onKeyDown counts key presses down from this
         * number to know when the guide is over.
         */
        int GUIDE_PAGE_COUNT = 6;

        // 每一空档的进度条满进度。
        int PROGRESS_NEWBIE = 400;
        int PROGRESS_HIGHER = 600;
        int ANSWER_COUNTDOWN_TIME = 3000;
    }

    /**
     * Views are bound before the data requests start, because the network callbacks write into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_train_game);
        initView();
        initData();
        initLAN();
    }

    /**
     * Registers a listener for LAN messages from a phone. A pause command clicks the on-screen
     * control button, which opens the pause dialog, and then reports the paused state. A play
     * command acts only when that dialog is showing. A query command opens the guide unless it is
     * already up.
     */
    private void initLAN() {
        LANCommunication.DisposePartMsgAdapter disposePartMsgAdapter = new LANCommunication.DisposePartMsgAdapter() {
            @Override
            public void getAllMsg(Msg msg) {
                switch (msg.MsgType){
                    case CMD_PHONE_CONTROL_VIDEO:
                    // The body for this command is expected to be an Integer control code; the
                    // cast throws for any other type.
                    int controlCode = (Integer) msg.getBody();
                    switch (controlCode){
                        case CONTROL_VIDEO_PAUSE:
                            mIvControlVideoPlayer.callOnClick();
                            LANUtil.sendMsg(STATUS_VIDEO, STATUS_VIDEO_PAUSE);
                            break;
                        case CONTROL_VIDEO_PLAY:
                            if (gamePauseDialog != null&&gamePauseDialog.isShowing()){
                                // the cancel listener resumes the video and answers STATUS_VIDEO_PLAY
                                gamePauseDialog.cancel();
                            }
                            break;
                    }
                    break;
                    case CMD_PHONE_LYRICS_QUERY:
                        // Ignored while the guide is showing, so a second guide is not stacked
                        // over the first.
                        if (guideIsShow) return;
                        showGuide();
                        break;
                }
            }
        };

        LANCommunication.getInstance().letMeReceiveMsg(disposePartMsgAdapter);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvSinger = findViewById(R.id.tv_singer);
        mVideoPlayer = findViewById(R.id.videoPlayer);
        // When the video ends, the done dialog appears only if every question has been answered;
        // otherwise this callback does nothing.
        mVideoPlayer.setVideoAllCallBack(new VideoAllCallBackAdapter(){
            @Override
            public void onAutoComplete(String s, Object... objects) {
                if (answerHelper.answerOver){
                    gameDoneDialog();
                }
            }
        });
        mIvBg = findViewById(R.id.iv_bg);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LyricsSmoothScrollLayoutManager(this));
        mTvAnswerLeft = findViewById(R.id.tv_answer_left);
        mTvAnswerTop = findViewById(R.id.tv_answer_top);
        mTvAnswerRight = findViewById(R.id.tv_answer_right);
        mTvAnswerBottom = findViewById(R.id.tv_answer_bottom);
        mIvAnswerBg = findViewById(R.id.iv_answerBg);
        mTvBlanksCountDown = findViewById(R.id.tv_blanks_countDown);
        mTvScoreLed = findViewById(R.id.tv_score_led);
        mTvGaps = findViewById(R.id.tv_gaps);
        mTvGreenCorrect = findViewById(R.id.tv_green_correct);
        mTvRedIncorrectness = findViewById(R.id.tv_red_incorrectness);
        mProgressBarScore = findViewById(R.id.progressBar_score);
        mIvControlVideoPlayer = findViewById(R.id.iv_control_videoPlayer);
        mIvControlVideoPlayer.setOnClickListener(this);
        AnimationUtils.setFocusAnimation(mIvControlVideoPlayer);
        mIvQuery = findViewById(R.id.iv_query);
        mIvQuery.setOnClickListener(this);
        AnimationUtils.setFocusAnimation(mIvQuery);
        mIvOk = findViewById(R.id.iv_ok);
        mIvOk.setOnClickListener(this);
        AnimationUtils.setFocusAnimation(mIvOk);
        // The lock button starts focused and labelled as locked, which matches status_practiceMode
        // being set to true in initSucceed.
        mIvOk.requestFocus();
        mIvOk.setText("方向键\n锁定");
        mRlAnswerBoard = findViewById(R.id.rl_answerBoard);

        // The circular wave shows the reread countdown: InteractiveHelper lowers its water level
        // from full to empty over 3 s, and WaveHelper refills it afterwards.
        waveView = findViewById(R.id.waveView);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setWaveColor(0x442CE9AD, 0x442CE9AD);
        waveHelper = new WaveHelper(waveView);
        waveHelper.start();
    }

    /**
     * Reads the two ids and fires three requests together, whose callbacks may finish in any
     * order. Without a dId it shows a toast and fetches nothing. It is also called again to
     * restart the game, after game over or from the pause dialog.
     */
    private void initData() {
        // 获取传过来的qId,dId
        Intent intentFromHistory = getIntent();
        final String dId = intentFromHistory.getStringExtra(Constant.DID);
        if (TextUtils.isEmpty(dId)) {
            toast("获取资源失败，请重试");
            return;
        }

        final String qId = intentFromHistory.getStringExtra(Constant.QID);
        // 记录开始训练
        recordBeginTrain(qId, dId);
        // 设置视频播放器
        getVideoInfo(qId);
        // 组装歌词、注音等资料
        getGameData(dId);
    }

    // 新手向导
    Controller controller;
    /**
     * Set when the guide library reports a page shown, and cleared by onKeyDown after the last
     * page. While it is true, every key press advances the guide.
     */
    private boolean guideIsShow = false;
    /**
     * Pages still to dismiss; reset to six when the guide ends, so the guide can be shown again.
     */
    int guidePageCount = Constant.GUIDE_PAGE_COUNT;

    /**
     * Shows six highlighted guide pages over the answer board, gap counter, score bar and score on
     * every call, because of alwaysShow, and logs an analytics event. Once a page is shown, the
     * query button is disabled and the video paused until onKeyDown has dismissed every page.
     */
    private void showGuide() {
        MobclickAgent.onEvent(this,"LyricsTrain_Game_click_help");
        NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mIvAnswerBg, HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.lyrics_game_guide_1))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(findViewById(R.id.guide_gaps), HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.lyrics_game_guide_2))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mProgressBarScore, HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.lyrics_game_guide_3))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(findViewById(R.id.guide_score))
                        .setLayoutRes(R.layout.lyrics_game_guide_4))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mIvAnswerBg)
                        .setLayoutRes(R.layout.lyrics_game_guide_5))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mIvAnswerBg)
                        .setLayoutRes(R.layout.lyrics_game_guide_6))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        guideIsShow = true;
                        LyricsTrainGameActivity.this.controller = controller;
                        mIvQuery.setClickable(false);
                        GSYVideoManager.onPause();
                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                }).show();
    }

    /**
     * Tells the server a practice began and keeps the returned session id in spId. A failure or a
     * non-zero code leaves spId unchanged.
     */
    private void recordBeginTrain(final String qId, String dId) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_BeginPractice");
        params.put("QID", qId);
        params.put("DID", dId);
        params.put("AppUID", String.valueOf(SpHelper.getUid()));

        OkHttpUtil.getCustom("https://api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY", params,
                new JsonCallback<BeginPracticeBean>() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onSuccess(BeginPracticeBean response) {
                        if (response != null && response.code == 0 && response.data != null) {
                            spId = response.data.SPID;
                        }
                    }
                });
    }

    /**
     * Fetches title, singer, cover and video URL. On success it sets up the player and starts it
     * by clicking its start button, and it shows the cover blurred (radius 10, no downsampling) as
     * the background. A failure or a non-zero code leaves the screen as it was.
     */
    private void getVideoInfo(final String qId) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_GetVideoInfo");
        params.put("QID", qId);
        OkHttpUtil.getCustom("https://api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY", params,
                new JsonCallback<VideoInfoBean>() {
                    @Override
                    public void onSuccess(VideoInfoBean response) {
                        if (response.code == 0 && response.data != null) {
                            mVideoPlayer.setUp(response.data.Video_Url, true, response.data.Title);
                            mVideoPlayer.getStartButton().callOnClick();
                            mTvTitle.setText(response.data.Title);
                            mTvSinger.setText(response.data.SingerName);
                            Glide.with(LyricsTrainGameActivity.this)
                                    .load(response.data.Video_Image)
                                    .apply(bitmapTransform(new BlurTransformation(10, 1)))
                                    .into(mIvBg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });
    }

    // 获取游戏数据（主要是为了SubList）
    private void getGameData(final String dId) {
        // Fetches the practice info and, on success, stores it in mDataBean before it starts the
        // subtitle download. This order guarantees that mDataBean is set by the time parseSrt and
        // initSucceed use it.
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_GetPracticeInfo");
        params.put("DID", dId);
        OkHttpUtil.getCustom("https://api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY", params,
                new JsonCallback<GetPracticeInfo>() {
                    @Override
                    public void onSuccess(GetPracticeInfo response) {
                        // A failure or a non-zero code stops the chain here, so the game is never
                        // built.
                        if (response.code == 0 && response.data != null) {
                            mDataBean = response.data;
                            getBlanksSrt(response.data.QuestionSrt_Url, response.data.QID);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });
    }

    // 获取Blanks srt
    private void getBlanksSrt(String url, final int qId) {
        // Downloads the question subtitle file into the cache directory, named after the question
        // id (qId 42 gives 42Blanks.srt), overwriting any earlier copy, and parses it in the same
        // callback. A failed request or a failed write stops the chain.
        OkHttpUtil.getCustom(url, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 存储
                InputStream in = response.body().byteStream();
                FileOutputStream fos = null;
                try {
                    // Copies the body in 2 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buff = new byte[2048];
                    int len;
                    File localFile = new File(getCacheDir(), qId + "Blanks.srt");
                    fos = new FileOutputStream(localFile);
                    while ((len = in.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    fos.flush();
                    //解析srt
                    parseSrt(localFile);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The file stream and the response are both closed whether or not copying or
                    // parsing threw.
                    if (fos != null) fos.close();
                    response.close();
                }
            }
        });

    }

    // srt解析
    private void parseSrt(final File localFile) {
        // Builds the game from the subtitle file. It shifts every line later, sizes the word
        // table, fills the table with lyrics and answers, and creates the adapter, then hands off
        // to the main thread. A null parse result shows a toast and stops.
        final ArrayList<SRT> srtList = SubtitleTool.parseSrt(localFile.getAbsolutePath());// 正在解析srt
        if (srtList == null) {
            toast("歌词下载失败，请检查网络后重试");
            return;
        }

        // 解析srt 后延迟显示歌词
        for (int i = 0; i < srtList.size(); i++) {
            // Each line starts 500 ms later than in the file, so a line at 12000 ms becomes 12500
            // ms. The adapter is built from these shifted lines, and the subtitle thread compares
            // the video position against them.
            int beginTime = srtList.get(i).getBeginTime();
            srtList.get(i).setBeginTime(500 + beginTime);
        }
        wordInfoHelper = new WordInfoHelper();
        // The table has one row per line and as many columns as the wordiest line: lines of 3, 7
        // and 5 words give a 3 by 7 table.
        int maxColCount = 0;
        for (int i = 0; i < srtList.size(); i++) {
            maxColCount = Math.max(WordInfoUtil.countWords(srtList.get(i).getSrt1()), maxColCount);

        }
        wordInfoHelper.createTable(srtList.size(), maxColCount);
        wordInfoHelper.setBasicInfo(srtList);// 设置歌词
        // perfectWord reads mDataBean, which getGameData set before this download began.
        wordInfoHelper.perfectWord(mDataBean);
        final LyricsGameRvAdapter adapter = new LyricsGameRvAdapter(this, srtList, wordInfoHelper);
        wordInfoHelper.bindAdapter(adapter);
        // The adapter is set and the helpers are built on the main thread, whatever thread
        // delivered the download. The adapter must be set first, because SubtitleThread and
        // ComplexLogic read it from mRv.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRv.setAdapter(adapter);
                initSucceed();
            }
        });
    }

    private void initSucceed() {
        // A restart builds new helpers: the old helpers' threads stop first.
        if (subtitleHelper != null && subtitleHelper.subtitleThread != null) subtitleHelper.subtitleThread.setFinish();
        if (scoreHelper != null && scoreHelper.progressThread != null) scoreHelper.progressThread.setFinish();
        // 视频播放
        mVideoPlayer.setUp(mDataBean.Video_Url, true, null);
        mVideoPlayer.startPlayLogic();

        // Construction order matters. SubtitleHelper's thread and ComplexLogic read the adapter
        // set just before. The countdown can start only through a runnable posted to the main
        // thread, which runs after this method returns, so scoreHelper already exists when
        // InteractiveHelper's start listener uses it.
        interactiveHelper = new InteractiveHelper();

        subtitleHelper = new SubtitleHelper();
        // 答案加载,是否有答案
        answerHelper = new AnswerHelper();

        // 成绩、进度条的维护
        scoreHelper = new ScoreHelper();

        // 答对后的文字动画
        complexLogic = new ComplexLogic();

        // Keys start locked to the game on each start or restart.
        status_practiceMode = true;
    }

    /**
     * The lock button toggles key locking, the query button opens the guide, and the control
     * button pauses the game with the pause dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ok:
                if (status_practiceMode) {
                    unlockPracticeMode();
                } else {
                    lockPracticeMode();
                }
                break;
            case R.id.iv_query:
                showGuide();
                break;
            case R.id.iv_control_videoPlayer:
                gamePauseDialog();
                break;
        }
    }

    private void lockPracticeMode() {
        toast("方向键已锁定");
        status_practiceMode = true;
        mIvOk.setText("方向键\n锁定");
    }

    private void unlockPracticeMode() {
        toast("方向键已解锁");
        status_practiceMode = false;
        mIvOk.setText(null);
    }

    /**
     * Called from the subtitle thread when the lyrics run ahead of the answers. Pausing and
     * starting the countdown are posted to the main thread, where the player, the animator and the
     * views are used.
     */
    private void answerShouldPause() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GSYVideoManager.onPause();
                interactiveHelper.startRereadCountdown();
            }
        });
    }

    private void videoPause() {
        GSYVideoManager.onPause();
    }

    private void videoResume() {
        GSYVideoManager.onResume();
    }

    /**
     * Posted to the main thread for the same reason. It is called on each forward line change
     * while the answers keep up.
     */
    private void answerShouldResume() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoResume();
            }
        });
    }

    /**
     * Opens the result screen with the question id, dId, session id, score, correct and incorrect
     * counts, question total, and the remaining score bar times 1000. It then closes this
     * activity.
     */
    private void submit() {
        LyricsResultActivity.startActivity(this, mDataBean.QID,
                getIntent().getStringExtra(Constant.DID),
                spId,
                scoreHelper.score, scoreHelper.correctCount, scoreHelper.incorrectCount, mDataBean.QuestionCount,
                mProgressBarScore.getProgress() * 1000);
        finish();
    }

    /**
     * Shown when the video ends with every question answered. Replay opens the replay screen for a
     * result, and that screen's submit code comes back through onActivityResult; end practice
     * submits directly. Back cannot dismiss this dialog.
     */
    private void gameDoneDialog() {
        android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Map<String, String> params = new HashMap<>();
                switch (v.getId()) {
                    case R.id.btn_replay:
                        LyricsReplayActivity.startActivityForResult(LyricsTrainGameActivity.this, getIntent().getStringExtra(Constant.QID), getIntent().getStringExtra(Constant.DID), Constant.START_ACTIVITY_FOR_RESULT_REQUEST_CODE);
                        break;
                    case R.id.btn_endPractice:
                        submit();
                        finish();
                        break;
                }

            }
        };
        final Dialog bottomDialog = new Dialog(this, R.style.lyrics_game_bottom_dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.lyrics_game_dialog_done, null);
        contentView.findViewById(R.id.btn_replay).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.btn_endPractice).setOnClickListener(onClickListener);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCancelable(false);
        showBottomDialog(bottomDialog);
    }

    /**
     * Shown when the score bar runs out. It stops the countdown, the video and the subtitle
     * thread, and releases the player source, before it offers to try again or quit. The caller
     * has already paused the score bar.
     */
    private void gameOverDialog() {
        interactiveHelper.cancelRereadCountdown();
        videoPause();
        if (subtitleHelper.subtitleThread != null) subtitleHelper.subtitleThread.setFinish();
        mVideoPlayer.setUp("", false, null);// 释放
        final Dialog bottomDialog = new Dialog(this, R.style.lyrics_game_bottom_dialog);
        android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Each choice is logged with its label and a value: 1 for trying again, -1 for
                // quitting.
                final HashMap<String, String> hashMap = new HashMap<>();
                switch (v.getId()) {
                    case R.id.btn_tryAgain:
                        hashMap.put("GameOver弹窗", "再试一次");
                        MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gameOver", hashMap, 1);
                        bottomDialog.cancel();
                        // Trying again re-runs initData, which fetches everything again and builds
                        // new helpers; initSucceed stops the old helpers' threads.
                        initData();
                        break;
                    case R.id.btn_quit:
                        hashMap.put("GameOver弹窗", "退出练习");
                        MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gameOver", hashMap, -1);
                        submit();
                        finish();
                        break;
                }
            }
        };
        View contentView = LayoutInflater.from(this).inflate(R.layout.lyrics_game_dialog_over, null);
        FocusRedButton btnTryAgain = contentView.findViewById(R.id.btn_tryAgain);
        btnTryAgain.requestFocus();
        btnTryAgain.setOnClickListener(onClickListener);
        contentView.findViewById(R.id.btn_quit).setOnClickListener(onClickListener);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCancelable(false);
        showBottomDialog(bottomDialog);
    }

    /**
     * Pauses the video and shows the pause dialog, building the dialog on the first call only.
     * Resume and restart both cancel the dialog, and its cancel listener resumes the video and
     * reports the playing state over the LAN. Quit closes the activity without submitting.
     */
    private void gamePauseDialog() {
        GSYVideoManager.onPause();
        if (gamePauseDialog == null) {// 只创建一次
            gamePauseDialog = new Dialog(this, R.style.lyrics_game_bottom_dialog);
            android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    HashMap<String, String> hashMap = new HashMap<>();

                    switch (v.getId()) {
                        case R.id.btn_resumePlay:
                            hashMap.put("GamePause弹窗", "恢复练习");
                            MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gamePause", hashMap, 0);
                            videoResume();
                            gamePauseDialog.cancel();
                            break;
                        case R.id.btn_restartPractice:
                            hashMap.put("GamePause弹窗", "再试一次");
                            MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gamePause", hashMap, 1);
                            // Restart refetches everything through initData, and the cancel that
                            // follows also calls videoResume.
                            initData();
                            gamePauseDialog.cancel();
                            break;
                        case R.id.btn_quitPractice:
                            hashMap.put("GamePause弹窗", "退出练习");
                            MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gamePause", hashMap, -1);
                            finish();
                            break;
                    }
                }
            };
            View contentView = LayoutInflater.from(this).inflate(R.layout.lyrics_game_dialog_pause, null);
            contentView.findViewById(R.id.btn_resumePlay).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.btn_restartPractice).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.btn_quitPractice).setOnClickListener(onClickListener);
            gamePauseDialog.setContentView(contentView);
            gamePauseDialog.setCancelable(false);
            // Runs on every cancel, whether from a button here or from a LAN play command, so
            // resuming and status reporting happen in one place.
            gamePauseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    videoResume();
                    LANUtil.sendMsg(STATUS_VIDEO, STATUS_VIDEO_PLAY);
                }
            });
        }
        showBottomDialog(gamePauseDialog);
    }

    /**
     * Keys are handled in three layers. An open guide takes every key, then a locked game takes
     * every key except volume, and otherwise default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (guideIsShow) {

            try {
                // The current page is removed, and the library's non-public showNextOrRemove is
                // invoked by reflection to show the next page. Any failure is printed, and the key
                // is still consumed.
                controller.remove();
                Method showNextOrRemove = Controller.class.getDeclaredMethod("showNextOrRemove");
                showNextOrRemove.setAccessible(true);
                showNextOrRemove.invoke(controller);

                // On the sixth press the count reaches 0. The guide is then marked closed, the
                // query button is enabled again and the video resumes.
                guidePageCount--;
                if (guidePageCount <= 0) {
                    guidePageCount = Constant.GUIDE_PAGE_COUNT;
                    guideIsShow = false;
                    mIvQuery.setClickable(true);
                    GSYVideoManager.onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        if (status_practiceMode) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                    return super.onKeyDown(keyCode, event);
                // Back unlocks instead of leaving, so a second Back, with keys now unlocked, gets
                // default handling.
                case KeyEvent.KEYCODE_BACK:
                    unlockPracticeMode();
                    break;
                default:
                    // Every other key goes to the answers, but selectAnswer acts only on the four
                    // direction keys.
                    answerHelper.selectAnswer(keyCode);
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the replay screen's submit result for request 0 triggers submitting; any other
        // result is ignored.
        if (requestCode == Constant.START_ACTIVITY_FOR_RESULT_REQUEST_CODE && resultCode == START_ACTIVITY_FOR_RESULT_RESULT_CODE_SUBMIT) {
            submit();
            finish();
        }
    }

    /**
     * Starts this screen with the question and resource ids that initData reads back.
     */
    public static void startActivity(Context context, String qId, String dId) {
        Intent i = new Intent(context, LyricsTrainGameActivity.class);
        i.putExtra(Constant.QID, qId);
        i.putExtra(Constant.DID, dId);
        context.startActivity(i);
    }

    /**
     * Leaving the screen pauses the video and the wave. onResume restarts only the wave, so the
     * video stays paused until the game resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        waveHelper.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        waveHelper.start();
    }

    /**
     * Stops both polling threads and the countdown, so none of them touches views after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (subtitleHelper != null) subtitleHelper.subtitleThread.setFinish();
        if (scoreHelper != null) scoreHelper.progressThread.setFinish();
        if (interactiveHelper != null) interactiveHelper.cancelRereadCountdown();
        super.onDestroy();
    }

    // 答题逻辑
    private class AnswerHelper {
        /**
         * Steps through the practice info's question list one question at a time and shows the
         * four options on the board. It checks each direction key against the right option code,
         * where 1 to 4 mean left, top, right and bottom. A new instance is built on every start or
         * restart.
         */
        private static final int DELAY_MILLIS = 200;
        /**
         * Set once the list is used up; after that, keys are ignored, and the end of the video
         * shows the done dialog.
         */
        private boolean answerOver;
        List<GetPracticeInfo.DataBean.SubListBean> answerList;
        int currentAnswerIndex;
        String currentAnswerText;
        /**
         * 0 means no question is live: before the first one loads, and during the 200 ms after a
         * correct answer.
         */
        int rightAnswerCode;

        public AnswerHelper() {
            answerOver = false;
            currentAnswerIndex = -1;
            rightAnswerCode = 0;
            init();
        }

        private void init() {
            answerList = mDataBean.SubList;
            loadingAnswer();
        }

        // 选择题是否加载完成，加载完了，就代表不需要再做选择了
        private void loadingAnswer() {
            // The index starts at -1, so the first call loads question 0. Past the last question
            // (index 5 in a list of 5), the board is hidden and answerOver is set; an empty list
            // ends at once.
            currentAnswerIndex++;
            if (currentAnswerIndex >= answerList.size()) {
                answerOver = true;
                // 答案完全没了，消失掉
                mTvAnswerLeft.setVisibility(View.GONE);
                mTvAnswerTop.setVisibility(View.GONE);
                mTvAnswerRight.setVisibility(View.GONE);
                mTvAnswerBottom.setVisibility(View.GONE);
                mIvAnswerBg.setVisibility(View.GONE);
                return;
            }
            GetPracticeInfo.DataBean.SubListBean currentAnswer = answerList.get(currentAnswerIndex);
            currentAnswerText = currentAnswer.RightOptionStr;
            rightAnswerCode = currentAnswer.RightOptionCode;

            // Options A to D go left, top, right and bottom, the same order as codes 1 to 4.
            mTvAnswerLeft.setText(currentAnswer.Aoption);
            mTvAnswerTop.setText(currentAnswer.Boption);
            mTvAnswerRight.setText(currentAnswer.Coption);
            mTvAnswerBottom.setText(currentAnswer.Doption);
        }

        private void selectAnswer(int selectKeyCode) {
            // Once every question is answered, or while the next one loads, key presses are ignored.
            if (answerOver || rightAnswerCode == 0) return;

            // A right key marks the word as answered, stores the chosen view for the flying-text
            // animation and shows the correct highlight. A wrong key shows the error highlight on
            // that side, runs the error animation on that option and counts a miss, and the same
            // question stays live.
            switch (selectKeyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (rightAnswerCode == 2) {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_correct_top);
                        correct();
                        complexLogic.saveAnswerCorrectView(mTvAnswerTop);
                    } else {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_error_top);
                        inCorrect();
                        AnimationUtils.setErrorAnimation(mTvAnswerTop);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (rightAnswerCode == 3) {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_correct_right);
                        correct();
                        complexLogic.saveAnswerCorrectView(mTvAnswerRight);
                    } else {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_error_right);
                        inCorrect();
                        AnimationUtils.setErrorAnimation(mTvAnswerRight);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (rightAnswerCode == 4) {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_correct_bottom);
                        correct();
                        complexLogic.saveAnswerCorrectView(mTvAnswerBottom);
                    } else {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_error_bottom);
                        inCorrect();
                        AnimationUtils.setErrorAnimation(mTvAnswerBottom);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (rightAnswerCode == 1) {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_correct_left);
                        correct();
                        complexLogic.saveAnswerCorrectView(mTvAnswerLeft);
                    } else {
                        mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_error_left);
                        inCorrect();
                        AnimationUtils.setErrorAnimation(mTvAnswerLeft);
                    }
                    break;
            }
            // Every key that reaches this point, including keys that are not direction keys,
            // schedules the highlight back to normal 200 ms later.
            resetAnswerBackground();
        }

        private void resetAnswerBackground() {
            mIvAnswerBg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvAnswerBg.setImageResource(R.drawable.lyrics_game_answer_normal);
                }
            }, DELAY_MILLIS);
        }

        /**
         * Moves the word focus forward and scores the answer. It also cancels any running reread
         * countdown, so the previous line is not replayed.
         */
        private void correct() {
            wordInfoHelper.answerCorrect();
            wordInfoHelper.moveWordFocus();
            scoreHelper.addCorrectCount();
            interactiveHelper.cancelRereadCountdown();
            // The next question loads 200 ms later, in step with the highlight reset. Keys pressed
            // in that gap are ignored.
            rightAnswerCode = 0;
            mTvAnswerLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingAnswer();
                }
            }, DELAY_MILLIS);
        }

        /**
         * Only counts the miss. The question stays live so the player can try again, and each miss
         * lowers the points of the correct answer that follows.
         */
        private void inCorrect() {
            scoreHelper.addIncorrectCount();
        }
    }

    // 成绩、进度条的维护
    private class ScoreHelper {
        /**
         * Keeps the score, the counters and the draining score bar. ProgressThread ticks every 100
         * ms and lowers the bar by one only while unpaused, which is only while the reread
         * countdown runs. When the bar drops below zero, the game is over.
         */
        private int correctCount;
        private int incorrectCount;
        private int alreadyQuestion;
        private int score;

        private int progress;
        private int progressMax;
        ProgressThread progressThread;

        ScoreHelper() {
            correctCount = 0;
            incorrectCount = 0;
            alreadyQuestion = 0;
            score = 0;
            init();
        }

        void init() {
            // Difficulty 2 gets a 400-tick bar; level 1 and any other level get 600.
            switch (mDataBean.DiffLevel) {
                case 1:
                    progressMax = Constant.PROGRESS_HIGHER;
                    break;
                case 2:
                    progressMax = Constant.PROGRESS_NEWBIE;
                    break;
                default:
                    progressMax = Constant.PROGRESS_HIGHER;
                    break;
            }

            progress = progressMax;
            mProgressBarScore.setMax(progressMax);
            // The thread starts paused, so the bar stays full until the first countdown.
            progressThread = new ProgressThread();
            progressThread.start();

            updateAll();
        }

        private void updateAll() {
            mTvScoreLed.setScore(score);
            mTvGaps.setText(alreadyQuestion + "/" + mDataBean.QuestionCount);
            mTvGreenCorrect.setText(String.valueOf(correctCount));
            mTvRedIncorrectness.setText(String.valueOf(incorrectCount));
            mProgressBarScore.setProgress(progress);
        }

        private void addCorrectCount() {
            correctCount++;
            alreadyQuestion++;
            // A correct answer adds 10 minus 2 for each earlier miss on this question, with at
            // most 10 taken off. Three misses give 10 - 6 = 4, and five or more give 0, so the
            // score never goes down.
            score += 10;
            score -= errorCount * 2 < 10 ? errorCount * 2 : 10;
            errorCount = 0;
            updateAll();
        }

        /**
         * Misses on the current question only; addCorrectCount resets it to 0.
         */
        int errorCount = 0;// 一题的错误次数
        private void addIncorrectCount() {
            incorrectCount++;
            errorCount++;
            // Only the red counter is refreshed; the gap count and the score change only on a
            // correct answer.
            mTvRedIncorrectness.setText(String.valueOf(incorrectCount));
        }

        // 开始或暂停进度条倒计时
        private void progressCountdown(boolean start) {
            progressThread.setPause(!start);
        }

        /**
         * Background loop that decrements progress on the main thread. setPause turns draining on
         * and off, and setFinish ends the loop after its current sleep.
         */
        private class ProgressThread extends Thread {
            private volatile boolean isPause = true;
            private volatile boolean isFinish = false;

            void setFinish() {
                isFinish = true;
            }

            /**
             * Pausing also makes the bar visible again; this is posted to the view so it runs on
             * the main thread, whichever thread called.
             */
            void setPause(boolean pause) {
                isPause = pause;
                if (isPause) mProgressBarScore.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBarScore.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                while (!isFinish) {
                    SystemClock.sleep(100);
                    if (isPause) continue;
                    // The decrement runs in a runnable on the main thread, so progress is read and
                    // changed only there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress--;
                            // The check fails on the 601st tick of a 600 bar, when progress is -1.
                            // Draining then pauses and the game-over dialog opens, while the bar
                            // keeps showing 0.
                            if (progress < 0) {
                                setPause(true);
                                gameOverDialog();
                            } else {
                                mProgressBarScore.setProgress(progress);
                                blink(progress);
                            }
                        }
                    });
                }


            }

            private void blink(int progress) {
                // In the last fifth of the bar (120 or less on a 600 bar) the drawable alternates
                // on each tick: even values use the normal drawable and odd values the blinking
                // one. Above that, the normal drawable is set.
                if (progress <= 0.2 * progressMax) {
                    mProgressBarScore.setProgressDrawable(progress % 2 == 0 ?
                            getResources().getDrawable(R.drawable.lyrics_game_progress) :
                            getResources().getDrawable(R.drawable.lyrics_game_progress_blink));
                } else {
                    mProgressBarScore.setProgressDrawable(
                            getResources().getDrawable(R.drawable.lyrics_game_progress));
                }
            }
        }
    }

    /**
     * Tracks which lyric line the video is in and keeps the answers in step. Moving to a later
     * line scrolls the lyrics or, if the answers lag, pauses for a reread. Moving back only
     * refreshes rows.
     */
    private class SubtitleHelper {// 字幕内容刷新
        /**
         * Shared between the polling thread and the main thread, hence volatile. subtitlePosition
         * is the last line handled and newPosition the latest line found; both start at -1, before
         * any line.
         */
        volatile int subtitlePosition;
        volatile int newPosition;
        SubtitleThread subtitleThread;

        SubtitleHelper() {
            subtitlePosition = -1;
            newPosition = -1;
            init();
        }

        private void init() {
            subtitleThread = new SubtitleThread();
            subtitleThread.start();
        }

        private class SubtitleThread extends Thread {
            private volatile boolean isFinish = false;

            void setFinish() {
                isFinish = true;
            }

            @Override
            public void run() {
                // The adapter is read once when the thread starts, which is why initSucceed sets
                // it before it creates this helper.
                final LyricsGameRvAdapter adapter = (LyricsGameRvAdapter) mRv.getAdapter();
                final ArrayList<SuperSrtBean> superSrtList = adapter.getSuperSrtList();
                while (!isFinish) {
                    SystemClock.sleep(200);
                    // Each 200 ms poll looks for the first line whose shifted time span contains
                    // the position. Between two lines nothing matches, so newPosition keeps its
                    // old value; past the end of the last line it becomes the list size. With
                    // lines at 0-2000 and 2500-5000 ms, 2200 ms keeps the old line and 6000 ms
                    // gives 2.
                    int currentPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
                    for (int i = 0; i < superSrtList.size(); i++) {
                        SRT line = superSrtList.get(i).srt;
                        if (currentPosition >= line.getBeginTime() && currentPosition <= line.getEndTime()) {
                            newPosition = i;
                            break;
                        } else {
                            if (i == superSrtList.size() - 1) {// 游标一直跟随到最后，即不管最后一句多长，游标都会跟上
                                if (currentPosition >= line.getEndTime()) {
                                    newPosition = i + 1;
                                    break;
                                }
                            }
                        }
                    }

                    // Only a change is handled. A later line moves the current-sentence mark and
                    // calls newSubtitlePosition. An earlier line, as after lastPositionVideo seeks
                    // back, redraws that row and clears the karaoke on the next two rows.
                    if (newPosition != subtitlePosition) {
                        if (newPosition > subtitlePosition) {
                            if (indexNoOut(superSrtList, newPosition)) {
                                superSrtList.get(newPosition).isCurrentSentence = true;
                            }
                            if (indexNoOut(superSrtList,subtitlePosition)) {
                                superSrtList.get(subtitlePosition).isCurrentSentence = false;
                            }
                            newSubtitlePosition(newPosition);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {//刷新了当前一行 卡拉OK、背景色
                                    adapter.notifyItemChanged(newPosition);
                                    adapter.notifyItemChanged(newPosition + 1, "clear_karaoke");
                                    adapter.notifyItemChanged(newPosition + 2, "clear_karaoke");
                                }
                            });
                        }
                        // Recorded even when newSubtitlePosition paused for a reread, so
                        // lastPositionVideo seeks relative to the line that caused the pause.
                        subtitlePosition = newPosition;
                    }
                }
            }
        }

        /**
         * True for an index from 0 to size - 1, so 0 to 9 for ten lines. The past-the-end value
         * size and the starting value -1 both fail.
         */
        private boolean indexNoOut(ArrayList superSrtList, int subtitlePosition) {
            return superSrtList.size() != 0 && subtitlePosition >= 0 && subtitlePosition < superSrtList.size();
        }

        /**
         * Compares the answer focus with the lyric line just reached. If the focus row is lower,
         * the answers lag, so the video pauses and the reread countdown starts. Otherwise playback
         * resumes, and on the main thread the karaoke moves to this line and the list scrolls to
         * it.
         */
        private void newSubtitlePosition(final int newPosition) {
            // 答题进度落后于歌词时
            if (wordInfoHelper.getFocusPosition() < newPosition) {
                // 暂停视频播放,开始倒计时
                answerShouldPause();
                return;
            }

            // 答题跟上了歌词，恢复视频
            answerShouldResume();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 更新卡拉OK的位置
                    wordInfoHelper.setKaraokePosition(newPosition);
                    // 更新卡拉OK的画面(数据已更新)
                    mRv.smoothScrollToPosition(newPosition);
                }
            });
        }

        // 从上一句开始重新播放
        private void lastPositionVideo() {
            // 获取当前srt
            ArrayList<SuperSrtBean> superSrtList = ((LyricsGameRvAdapter) mRv.getAdapter()).getSuperSrtList();
            if (!indexNoOut(superSrtList, subtitlePosition - 1)) return;
            SRT srt = superSrtList.get(subtitlePosition - 1).srt;
            mVideoPlayer.setSeekOnStart(srt.getBeginTime());
            mVideoPlayer.startPlayLogic();
        }
    }

    // 重听倒计时
    private class InteractiveHelper {
        /**
         * Owns the 3-second reread countdown. Starting it shows the countdown text and lets the
         * score bar drain. When it finishes, the previous line replays; cancelling it after a
         * correct answer skips the replay. Both paths stop the draining, hide the text and refill
         * the wave.
         */
        private ValueAnimator rereadCountDownValueAnimator;

        private InteractiveHelper() {
            // Turns key locking on, as initSucceed also does.
            status_practiceMode = true;
            init();
        }

        private void init() {
            initRereadCountdown();
        }

        private void startRereadCountdown() {
            if (rereadCountDownValueAnimator != null) rereadCountDownValueAnimator.start();
        }

        private void initRereadCountdown() {
            rereadCountDownValueAnimator = ValueAnimator.ofInt(Constant.ANSWER_COUNTDOWN_TIME, 0);
            rereadCountDownValueAnimator.setInterpolator(new LinearInterpolator());
            rereadCountDownValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Maps the remaining time to a water level: 1500 ms left gives 0.5.
                    int value = (Integer) animation.getAnimatedValue();
                    float progress = value / (float) Constant.ANSWER_COUNTDOWN_TIME;
                    waveView.setWaterLevelRatio(progress);

                }
            });
            rereadCountDownValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mTvBlanksCountDown.setVisibility(View.VISIBLE);
                    scoreHelper.progressCountdown(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    scoreHelper.progressCountdown(false);
                    mTvBlanksCountDown.setVisibility(View.INVISIBLE);
                    subtitleHelper.lastPositionVideo();

                    waveHelper.fillAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    scoreHelper.progressCountdown(false);
                    mTvBlanksCountDown.setVisibility(View.INVISIBLE);
                    waveHelper.fillAnim();
                }
            });
            rereadCountDownValueAnimator.setDuration(Constant.ANSWER_COUNTDOWN_TIME);
        }

        private void cancelRereadCountdown() {
            if (rereadCountDownValueAnimator != null) rereadCountDownValueAnimator.cancel();
        }
    }

    // 答对后答案文字飞向歌词的动画
    private class ComplexLogic {

        /**
         * Flies the correct answer's text from the answer board into the lyrics.
         * saveAnswerCorrectView records which option was chosen. When the adapter reports where
         * the filled word sits, a spare text view starts at that option and moves there over 200
         * ms, fading and changing color, and is then blanked again.
         */
        private TextView answerCorrectView;
        private TextView animateTextView;

        public ComplexLogic() {
            initAnswerCorrectAnimation();
        }

        private void initAnswerCorrectAnimation() {
            animateTextView = findViewById(R.id.tv_answer_animation);
            setAnimateEndStatus();
            ((LyricsGameRvAdapter) mRv.getAdapter()).helper.setFocusCancelListener(new LyricsGameRvAdapter.Helper.FocusCancelListener() {
                @Override
                public void viewAbsoluteXY(int x, int y, CharSequence textOld) {
                    // Nothing is animated until a correct answer has been recorded.
                    if (answerCorrectView == null) return;
                    animateTextView.setX(answerCorrectView.getLeft());
                    // The option's top is measured inside the answer board, so the board's top is
                    // added to it to get the starting height.
                    animateTextView.setY(answerCorrectView.getTop() + mRlAnswerBoard.getTop());
                    animateTextView.setText(textOld);
                    animateTextView.setAlpha(1.0f);
                    animateTextView.animate()
                            .x(x)
                            .y(y)
                            .alpha(0.2f)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    setAnimateEndStatus();
                                }
                            })
                            .start();

                    // The text color goes from black to translucent white; ArgbEvaluator blends
                    // each channel, so every in-between value is a valid color.
                    ObjectAnimator colorAnim = ObjectAnimator.ofInt(animateTextView, "textColor", Color.BLACK, 0x51FFFFFF);
                    colorAnim.setEvaluator(new ArgbEvaluator());
                    colorAnim.start();
                }
            });
        }

        /**
         * The resting state is blank spaces and full transparency, so the view stays laid out but
         * cannot be seen.
         */
        private void setAnimateEndStatus() {
            animateTextView.setText("        ");
            animateTextView.setAlpha(0.0f);
        }

        private void saveAnswerCorrectView(TextView tvAnswer) {
            answerCorrectView = tvAnswer;
        }
    }
}
