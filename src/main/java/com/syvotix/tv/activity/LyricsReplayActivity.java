/*
 * Replays a finished lyrics fill-in practice. The question id loads the video and starts it
 * playing. The practice id loads the answers, and then the blanked subtitle file, which is cached,
 * parsed and rebuilt with each "__" replaced by its right answer. Karaoke durations and start
 * delays for every word are worked out once, after parsing. A background thread then polls the
 * playback position every 200 ms; when the sentence changes, it animates that sentence in the left
 * column for even indices or the right column for odd ones, and resets the other column.
 */
package com.syvotix.tv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvotix.tv.R;
import com.syvotix.tv.adapter.VideoAllCallBackAdapter;
import com.syvotix.tv.bean.lyrics.GetPracticeInfo;
import com.syvotix.tv.bean.lyrics.ReplayBean;
import com.syvotix.tv.bean.lyrics.VideoInfoBean;
import com.syvotix.tv.helper.WordInfo;
import com.syvotix.tv.helper.WordInfoHelper;
import com.syvotix.tv.helper.WordInfoUtil;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.srt.SRT;
import com.syvotix.tv.srt.SubtitleTool;
import com.syvotix.tv.view.LyricsReplayGSYVideoPlayer;
import com.syvotix.tv.view.lyrics.game.text.LyricsTextView;
import com.syvotix.tv.view.lyrics.game.text.LyricsTriangle;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 听歌挖空-回放
 */
public class LyricsReplayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grey used for lyric views that are not currently being sung.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xff999999;
    private static final String TAG = "LyricsReplayActivity";
    private LyricsReplayGSYVideoPlayer mVideoPlayer;
    private Dialog dialog;
    private LinearLayout mLlLeft;
    private LinearLayout mLlRight;
    /**
     * Table with one row per sentence and one cell per word; it holds the karaoke time and delay
     * that the polling thread reads.
     */
    private WordInfoHelper wordInfoHelper;
    /**
     * Parsed sentences with begin and end times, compared directly against the player position;
     * replaced on each replay.
     */
    private ArrayList<SRT> srtList;
    private SubtitleHelper subtitleHelper;
    /**
     * One entry per sentence, at the same index as srtList, holding each word's text and GREEN for
     * a filled blank or WHITE otherwise.
     */
    private List<ReplayBean> list;
    /**
     * Practice data whose SubList supplies the answers in blank order; it must be set before
     * parseSrt runs.
     */
    private GetPracticeInfo.DataBean mDataBean;
    /**
     * Running index into SubList across all sentences of one parse; set back to 0 once the table
     * is built.
     */
    private int blankCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_replay);

        initView();
        initData();

    }

    /**
     * The two requests run independently, so the video can start before the subtitles are ready;
     * the polling thread only starts after parsing succeeds.
     */
    private void initData() {
        Intent intent = getIntent();
        String qId = intent.getStringExtra(Constant.qId);
        String dId = intent.getStringExtra(Constant.dId);
        getVideoInfo(qId);
        getGameData(dId);
    }

    private void getVideoInfo(String qId) {
        Map<String, String> param = new HashMap<>();
        param.put("Action", "LYCT_V1_GetVideoInfo");
        param.put("QID", qId);
        OkHttpUtil.getCustom("https://lyrics-api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY", param, new JsonCallback<VideoInfoBean>() {
            @Override
            public void onSuccess(VideoInfoBean videoInfoBean) {
                // A non-zero code or missing data leaves the player idle; a failed request is
                // ignored here without a message.
                if (videoInfoBean.code != 0) return;
                if (videoInfoBean.data == null) {
                    return;
                }
                mVideoPlayer.setUp(videoInfoBean.data.Video_Url, true, videoInfoBean.data.Title);
                // Pressing the start button from code begins playback without the user doing so.
                mVideoPlayer.getStartButton().callOnClick();//直接开始播放
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    private void getGameData(String dID) {
        Map<String, String> param = new HashMap<>();
        param.put("Action", "LYCT_V1_GetPracticeInfo");
        param.put("DID", dID);
        OkHttpUtil.getCustom("https://lyrics-api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY", param, new JsonCallback<GetPracticeInfo>() {
            @Override
            public void onSuccess(GetPracticeInfo getPracticeInfo) {
                // The practice data is stored before the subtitle download starts, so parseSrt can
                // read the answers.
                if (getPracticeInfo.code != 0 || getPracticeInfo.data == null) return;

                mDataBean = getPracticeInfo.data;
                getBlanksSrt(getPracticeInfo.data.QuestionSrt_Url, getPracticeInfo.data.QID);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                toast(R.string.network_error);
            }
        });
    }

    /**
     * Streams the subtitle body into a cache file named from the QID, e.g. 42 gives
     * "42Blanks.srt", overwriting any earlier copy, and then parses it.
     */
    private void getBlanksSrt(String blankSrtUrl, int qId) {
        OkHttpUtil.getCustom(blankSrtUrl, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast("歌词下载失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                FileOutputStream fos = null;
                try {
                    File file = new File(getCacheDir(), qId + "Blanks.srt");
                    fos = new FileOutputStream(file);
                    int len = 0;
                    byte[] buffer = new byte[2048];
                    // Copies in 2048-byte chunks until read returns -1 at the end of the body.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    parseSrt(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    toast("歌词下载失败，请检查网络后重试");
                } finally {
                    // Runs on both success and error, closing the file stream and the response.
                    if (fos != null) fos.close();
                    response.close();
                }
            }
        });
    }

    private void parseSrt(File file) {
        srtList = SubtitleTool.parseSrt(file.getAbsolutePath());
        if (srtList == null) {
            toast("歌词下载失败，请检查网络后重试");
            return;
        }
        list = new ArrayList<>();
        for (int i = 0; i < srtList.size(); i++) {
            ReplayBean replayBean = new ReplayBean();
            String subSenStr = srtList.get(i).getSrt1();
            String[] split = subSenStr.split(" ");
            for (int j = 0; j < split.length; j++) {
                ReplayBean.Word word = new ReplayBean.Word();
                word.color = "__".equals(split[j]) ? Color.GREEN : Color.WHITE;
                if ("__".equals(split[j])) {
                    // Because blankCount carries across sentences, SubList order must match the
                    // order of blanks through the whole file.
                    word.word = mDataBean.SubList.get(blankCount).RightOptionStr;
                    blankCount++;
                } else {
                    word.word = split[j];
                }
                replayBean.srt.add(word);
            }
            list.add(replayBean);
        }
        initSucceed();
    }

    /**
     * Sizes the table as sentences by longest sentence, e.g. three sentences of 3, 5 and 4 words
     * give a 3 by 5 table, then fills in words and timings.
     */
    private void initSucceed() {
        // A replay parses again: the earlier helper's thread stops before the new one starts.
        if (subtitleHelper != null) subtitleHelper.subtitleThread.setFinish();
        // Constructing the helper starts its polling thread at once.
        subtitleHelper = new SubtitleHelper();
        int maxWordCount = 0;
        wordInfoHelper = new WordInfoHelper();
        for (int i = 0; i < srtList.size(); i++) {
            int len = WordInfoUtil.countWords(srtList.get(i).getSrt1());
            maxWordCount = Math.max(len, maxWordCount);
        }
        wordInfoHelper.createTable(srtList.size(), maxWordCount);
        wordInfoHelper.setBasicInfo(srtList);
        wordInfoHelper.perfectWord(mDataBean);

        // A fresh view that is never attached is used only to measure karaoke times.
        setKaraokeInfo(srtList,getLyricsTextView());

        // Resetting here lets the next replay's parse start again from the first answer.
        blankCount = 0;
    }
    /**
     * Each word's karaoke time comes from the measuring view, given that word, against the whole
     * sentence text and its duration (end minus begin). A word's delay is the sum of the earlier
     * words' times in the same sentence, restarting at 0 for each sentence. For example, times of
     * 300, 500 and 400 give delays of 0, 300 and 800.
     */
    public void setKaraokeInfo(ArrayList<SRT> srtList, LyricsTextView textView) {
        int delayedTime = 0;
        for (int i = 0; i < wordInfoHelper.wordInfoTable.length; i++) {
            delayedTime = 0;
            for (int j = 0; j < wordInfoHelper.wordInfoTable[i].length; j++) {
                textView.setText(wordInfoHelper.wordInfoTable[i][j].word);
                SRT srt = srtList.get(i);
                wordInfoHelper.wordInfoTable[i][j].karaokeTime = textView.getKaraokeTime(srt.getSrt1(), srt.getEndTime() - srt.getBeginTime());
                wordInfoHelper.wordInfoTable[i][j].karaokeDelayedTime = delayedTime;
                delayedTime += wordInfoHelper.wordInfoTable[i][j].karaokeTime;
            }
        }
    }

    /**
     * The caller receives result code 1 when the user ends the practice from the dialog.
     */
    public static void startActivityForResult(Activity context, String qId, String dId, int requestCode) {
        Intent intent = new Intent(context, LyricsReplayActivity.class);
        intent.putExtra(Constant.qId, qId);
        intent.putExtra(Constant.dId, dId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Twenty lyric views are added per column and reused for every sentence, with word j going to
     * child j. The end of the video is routed to the same dialog as Back.
     */
    private void initView() {
        mVideoPlayer = findViewById(R.id.video_player);
        mVideoPlayer.setOnClickListener(this);
        mVideoPlayer.setVideoAllCallBack(new VideoAllCallBackAdapter() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                onBackPressed();
            }
        });

        mLlLeft = findViewById(R.id.ll_left);
        mLlRight = findViewById(R.id.ll_right);
        for (int i = 0; i < 20; i++) {
            mLlLeft.addView(getLyricsTextView());
            mLlRight.addView(getLyricsTextView());
        }
    }

    @Override
    public void onBackPressed() {
        // While the dialog is showing, further back presses do nothing, so a second dialog is
        // never stacked.
        if (dialog == null || !dialog.isShowing()) {
            GSYVideoManager.onPause();
            showDialog();
        }
    }

    /**
     * Builds a new bottom dialog on each call; any cancel, including the replay button, resumes
     * the player through onCancel.
     */
    private void showDialog() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> param = new HashMap<>();
                switch (v.getId()) {
                    case R.id.btn_replay:
                        // Replay reloads both the video and the subtitles; initSucceed stops the
                        // earlier SubtitleHelper's thread.
                        initData();
                        // Cancelling fires onCancel, which resumes the player that onBackPressed
                        // paused.
                        dialog.cancel();
                        break;
                    case R.id.btn_endPractice:
                        // Result code 1 tells the caller that the practice was ended.
                        setResult(1);
                        finish();
                        break;
                }
            }
        };

        dialog = new Dialog(this, R.style.lyrics_game_bottom_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.lyrics_game_dialog_done, null);
        View btn = inflate.findViewById(R.id.btn_replay);
        btn.setOnClickListener(listener);
        View endPractice = inflate.findViewById(R.id.btn_endPractice);
        endPractice.setOnClickListener(listener);
        dialog.setContentView(inflate);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                GSYVideoManager.onResume();
            }
        });
        showBottomDialog(dialog);
    }

    /**
     * Intent extra keys shared by startActivityForResult and initData.
     */
    private interface Constant {
        String qId = "qId";
        String dId = "dId";
    }

    @Override
    public void onClick(View v) {
        // Every id falls to default, so clicks on the player take no action here.
        switch (v.getId()) {
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the polling thread; it sees the flag at the top of its loop and exits after the
        // current pass.
        if (subtitleHelper != null) subtitleHelper.subtitleThread.setFinish();
        super.onDestroy();
    }

    /**
     * Text size is read in pixels from a dimension resource, with 24 px top and 16 px bottom
     * padding.
     */
    private LyricsTextView getLyricsTextView() {
        LyricsTextView textView = new LyricsTextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text42px));
        textView.setPadding(0, 24, 0, 16);
        textView.setTextColor(DEFAULT_TEXT_COLOR);
        return textView;
    }

    /**
     * Owns one polling thread, started on construction and stopped only through setFinish.
     */
    private class SubtitleHelper {
        SubtitleThread subtitleThread;

        SubtitleHelper() {
            init();
        }

        private void init() {
            subtitleThread = new SubtitleThread();
            subtitleThread.start();
        }

        private class SubtitleThread extends Thread {
            /**
             * Volatile so that a write from the UI thread is seen by the polling loop.
             */
            private volatile boolean isFinish = false;

            void setFinish() {
                isFinish = true;
            }

            /**
             * Starting at -1 ensures the first matched sentence triggers an update.
             */
            int lastPosition = -1;
            int currentPosition = -1;

            @Override
            public void run() {
                while (!isFinish) {
                    SystemClock.sleep(200);
                    int currentPlayPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
                    // Picks the first sentence whose inclusive begin-to-end range holds the
                    // position. In a gap between lines nothing matches, so currentPosition keeps
                    // its value and the last sentence stays lit.
                    for (int i = 0; i < srtList.size(); i++) {
                        SRT srt = srtList.get(i);
                        if (currentPlayPosition >= srt.getBeginTime() && currentPlayPosition <= srt.getEndTime()) {
                            currentPosition = i;
                            break;
                        }
                    }

                    // The views are touched only when the sentence index changes, not on every 200
                    // ms tick.
                    if (currentPosition != lastPosition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Columns alternate by index. For example, sentence 4 plays on the
                                // left while the right column, still holding sentence 3, is reset.
                                LinearLayout llCurrent = currentPosition % 2 == 0 ? mLlLeft : mLlRight;
                                LinearLayout llLast = currentPosition % 2 == 0 ? mLlRight : mLlLeft;
                                ReplayBean replayBean = list.get(currentPosition);
                                for (int j = 0; j < wordInfoHelper.wordInfoTable[currentPosition].length; j++) {
                                    WordInfo wordInfo = wordInfoHelper.wordInfoTable[currentPosition][j];
                                    LyricsTextView textView = (LyricsTextView) llCurrent.getChildAt(j);
                                    // Colour is set only for columns that have a parsed word in
                                    // this sentence.
                                    if (j < replayBean.srt.size()) {
                                        int color = replayBean.srt.get(j).color;
                                        // Filled blanks get a green triangle and a mint karaoke
                                        // colour; other words get no triangle and white.
                                        if (color == Color.GREEN) {
                                            textView.setTriangleColor(LyricsTriangle.TriangleColor.GREED);
                                            textView.getKaraoke().setKaraokeColor(0xff2ce9ad);
                                        } else {
                                            textView.setTriangleColor(LyricsTriangle.TriangleColor.GONE);
                                            textView.getKaraoke().setKaraokeColor(Color.WHITE);
                                        }
                                    }
                                    // Each word waits and then starts after its own delay, so the
                                    // words of the sentence light up in sequence.
                                    textView.setKaraokeStatus(LyricsTextView.KaraokeStatus.WAIT);
                                    textView.setText(wordInfo.getWord());
                                    textView.setSentenceInKaraoke(true);
                                    textView.getKaraoke().setKaraokeTime(wordInfo.karaokeTime);
                                    textView.beginKaraoke(wordInfo.karaokeDelayedTime);
                                }
                                for (int i = 0; i < llLast.getChildCount(); i++) {
                                    LyricsTextView textView = (LyricsTextView) llLast.getChildAt(i);
                                    textView.resetKaraoke();
                                    textView.invalidate();
                                }
                            }
                        });
                        lastPosition = currentPosition;
                    }
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        observerOnKeyDown(keyCode);

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs before the default key handling, which still receives every event.
     */
    private void observerOnKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Centre and Enter pause or resume depending on whether the player is currently
                // playing.
                if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                    GSYVideoManager.onPause();
                } else {
                    GSYVideoManager.onResume();
                }
                break;

            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and Menu toggle the controls only when the bottom bar is visible, so they can
                // only hide it; Down can only show it.
                if (mVideoPlayer.getBottomContainer().getVisibility() == View.VISIBLE) {
                    mVideoPlayer.onClickUiToggle();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mVideoPlayer.getBottomContainer().getVisibility() != View.VISIBLE) {
                    mVideoPlayer.onClickUiToggle();
                }
                break;
            default:
        }
    }
}
