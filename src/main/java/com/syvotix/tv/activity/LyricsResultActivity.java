/*
 * Shows the result of a lyrics fill-in game from intent extras: the score, the right and wrong
 * counts, and an integer accuracy percentage. When the remaining time is positive, the result is
 * first submitted with EndPractice, and the ranking loads only after a reply with code 0.
 * Otherwise the ranking loads directly. The ranking appears in a list, and the two buttons start a
 * new game or close the screen.
 */
package com.syvotix.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.adapter.LyricsResultRankRvAdapter;
import com.syvotix.tv.bean.lyrics.BeginPracticeBean;
import com.syvotix.tv.bean.lyrics.RankingListBean;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.util.glide.GlideCircleTransform;
import com.syvotix.tv.view.FocusRedButton;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 挖空游戏结果
 */
public class LyricsResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LyricsResultActivity";
    private FocusRedButton mBtnPlayAgain;
    private FocusRedButton mBtnExit;
    private ImageView mIvProfile;
    private RecyclerView mRv;
    private TextView mTvScore;
    private TextView mTvCorrect;
    private TextView mTvError;
    private TextView mTvAccuracy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_result);
        initView();
        initData();
    }

    private void initView() {
        mIvProfile = findViewById(R.id.iv_profile);
        mBtnPlayAgain = findViewById(R.id.btn_playAgain);
        // Play again takes the initial focus for D-pad navigation.
        mBtnPlayAgain.requestFocus();
        AnimationUtils.setFocusAnimation(mBtnPlayAgain);
        mBtnExit = findViewById(R.id.btn_exit);
        AnimationUtils.setFocusAnimation(mBtnExit);
        mRv = findViewById(R.id.rv);
        mTvScore = findViewById(R.id.tv_score);
        mTvCorrect = findViewById(R.id.tv_correct);
        mTvError = findViewById(R.id.tv_error);
        mTvAccuracy = findViewById(R.id.tv_accuracy);
        mBtnPlayAgain.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);

        // The stored user picture is drawn as a circle, with a default image shown until it loads.
        Glide.with(this).load(SpHelper.getUserPic()).placeholder(R.drawable.default_user_profile).transform(new GlideCircleTransform(this)).into(mIvProfile);
    }

    private void initData() {
        Intent intent = getIntent();
        int qId = intent.getIntExtra(Constant.Q_ID, 0);
        String dId = intent.getStringExtra(Constant.D_ID);
        int spId = intent.getIntExtra(Constant.SP_ID, 0);
        int allScore = intent.getIntExtra(Constant.ALL_SCORE, 0);
        int rightCount = intent.getIntExtra(Constant.RIGHT_COUNT, 0);
        int errorCount = intent.getIntExtra(Constant.ERROR_COUNT, 0);
        // This holds the question count, passed under the key "rightProportion"; the same value is
        // sent to the server as RightProportion.
        int rightProportion = intent.getIntExtra(Constant.QUESTION_COUNT, 0);
        int remainTime = intent.getIntExtra(Constant.REMAIN_TIME, 0);
        // A remaining time of zero or less, including a missing extra read as 0, skips the
        // submission.
        if (remainTime > 0) {
            submitScore(String.valueOf(spId), String.valueOf(allScore), String.valueOf(rightCount), String.valueOf(errorCount), String.valueOf(rightProportion), String.valueOf(remainTime));
            Log.e(TAG, "submitScore: ");
        } else {
            Log.e(TAG, "getTopInfo:0 ");
            getTopInfo(dId);
        }
        mTvScore.setText(String.valueOf(allScore));
        mTvCorrect.setText(String.valueOf(rightCount));
        mTvError.setText(String.valueOf(errorCount));
        // Integer division rounds down, and zero questions give 0 rather than dividing by zero;
        // e.g. 7 right out of 9 gives 77%.
        int accuracy = rightProportion == 0 ? 0 : rightCount * 100 / ( rightProportion);
        mTvAccuracy.setText(accuracy + "%");
    }

    /**
     * Sends every value as text, together with the uid from SpHelper.
     */
    private void submitScore(String spID, String allScore, String rightCount, String errorCount, String rightProportion, String remainTime) {
        Map<String, String> param = new HashMap<>();
        param.put("Action", "LYCT_V1_EndPractice");
        param.put("SPID", spID);
        param.put("APPUID", String.valueOf(SpHelper.getUid()));
        param.put("AllScore", allScore);
        param.put("RightCount", rightCount);
        param.put("ErrorCount", errorCount);
        param.put("RightProportion", rightProportion);
        param.put("RemainTime", remainTime);

        OkHttpUtil.getCustom("https://lyrics-api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY", param, new JsonCallback<BeginPracticeBean>() {
            @Override
            public void onSuccess(BeginPracticeBean beginPracticeBean) {
                Log.e(TAG, "getTopInfo:2 " + beginPracticeBean);
                // A null reply or a non-zero code leaves the ranking empty; the dId is read again
                // from the intent.
                if (beginPracticeBean == null || beginPracticeBean.code != 0) return;
                getTopInfo(getIntent().getStringExtra(Constant.D_ID));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                toast(R.string.network_error);
            }
        });
    }

    private void getTopInfo(String dID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("Action", "LYCT_V1_RankingList");
        param.put("DID", dID);
        // Requests the first page, with at most 100 entries.
        param.put("pageIndex", "0");
        param.put("pageSize", "100");
        OkHttpUtil.getCustom("https://lyrics-api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY", param, new JsonCallback<RankingListBean>() {
            @Override
            public void onSuccess(RankingListBean rankingListBean) {
                // A non-zero code leaves the ranking list empty.
                if (rankingListBean.code != 0) return;
                onSucceed(rankingListBean);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                toast(R.string.network_error);
            }
        });
    }

    /**
     * Each call installs a new layout manager and adapter.
     */
    private void onSucceed(RankingListBean rankingListBean) {
        LyricsResultRankRvAdapter adapter = new LyricsResultRankRvAdapter(this, rankingListBean);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
    }

    /**
     * Extra keys shared by startActivity and initData; QUESTION_COUNT maps to "rightProportion".
     */
    interface Constant {
        String Q_ID = "qId";
        String D_ID = "dId";
        String SP_ID = "spId";
        String ALL_SCORE = "allScore";
        String RIGHT_COUNT = "rightCount";
        String ERROR_COUNT = "errorCount";
        String QUESTION_COUNT = "rightProportion";
        String REMAIN_TIME = "remainTime";
    }

    /**
     * Ids and counts travel as int extras, which read back as 0 when missing.
     */
    public static void startActivity(Context context, int qId, String dId, int spId, int allScore, int rightCount,
                                     int errorCount, int questionCount, int remainTime) {
        Intent intent = new Intent(context, LyricsResultActivity.class);
        intent.putExtra(Constant.Q_ID, qId);
        intent.putExtra(Constant.D_ID, dId);
        intent.putExtra(Constant.SP_ID, spId);
        intent.putExtra(Constant.ALL_SCORE, allScore);
        intent.putExtra(Constant.RIGHT_COUNT, rightCount);
        intent.putExtra(Constant.ERROR_COUNT, errorCount);
        intent.putExtra(Constant.QUESTION_COUNT, questionCount);
        intent.putExtra(Constant.REMAIN_TIME, remainTime);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_playAgain:
                Intent intent = getIntent();
                // The int qId is turned into text for the game screen, and this screen is not
                // finished.
                LyricsTrainGameActivity.startActivity(this, String.valueOf(intent.getIntExtra(Constant.Q_ID, 0)), String.valueOf(intent.getStringExtra(Constant.D_ID)));
                break;
            case R.id.btn_exit:
                finish();
                break;
        }
    }
}
