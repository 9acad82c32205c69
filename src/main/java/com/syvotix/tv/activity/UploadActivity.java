/*
 * Submits the spoken-practice recordings of one video to the server and then shows the score.
 * initData turns the PracticeStatusBean array from the intent into a JSON list of UploadRecordBean
 * and sends it in the query string. Each available recording file goes in a multipart body, and
 * uploadSucceed runs on code 0. uploadSucceed opens an in-screen dialog with an animated score,
 * loads the video poster through a second request and marks the upload as done. The dialog's OK
 * button and the back-home button then move focus and close the screen.
 */
package com.syvotix.tv.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.network.util.LogUtil;
import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetVideoInfoBean;
import com.syvotix.tv.bean.PracticeStatusBean;
import com.syvotix.tv.bean.SubmitMyVoiceBean;
import com.syvotix.tv.bean.UploadRecordBean;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.Constants;
import com.syvotix.tv.util.SpHelper;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 功能：视频口语练习结果界面
 */
public class UploadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewPoster;             //视频海报图
    private ProgressBar mProgress;                  //等待图片加载的progress
    private TextView mTextViewUploadStatus;         //上传状态栏 提示文字
    private TextView mTextViewSpokenSucceed;        //口语练习成功 提示文字
    private Button mButtonBackHome;                 //返回首页 按钮

    private TextView mTextViewDialogScore;          //上传成功dialog中 分数
    private TextView mTextViewDialogDescription;    //上传成功dialog中 评分结果的文字描述
    private Button mButtonDialogOk;                 //上传成功dialog中 按钮
    private RelativeLayout mLayoutDialogSucceed;    //上传成功dialog
    private View mViewMask;                         //dialog出现时的灰色蒙版

    /**
     * Intent keys: ALL_PAGE_INFO must hold a Parcelable array of PracticeStatusBean, and
     * BIG_VIDEO_ID the video id string.
     */
    public static final String ALL_PAGE_INFO = "all_page_info";
    public static final String BIG_VIDEO_ID = "big_video_id";
    public static final String VIDEO_LIST_BEAN = "video_list_bean";

    /**
     * Read from the intent in initData and reused by uploadSucceed for the poster request.
     */
    private String mVideoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        initView();
        initData();
    }

    private void initView() {
        mImageViewPoster = findViewById(R.id.imageView_poster);
        mProgress = findViewById(R.id.progress);
        mTextViewUploadStatus = findViewById(R.id.textView_upload_status);
        mTextViewSpokenSucceed = findViewById(R.id.textView_spoken_succeed);
        mButtonBackHome = findViewById(R.id.button_backHome);

        mButtonBackHome.setOnClickListener(this);
        mImageViewPoster.setOnClickListener(this);
        mTextViewUploadStatus.setOnClickListener(this);
        mTextViewSpokenSucceed.setOnClickListener(this);

        mTextViewDialogScore = findViewById(R.id.textView_dialog_score);
        mTextViewDialogDescription = findViewById(R.id.textView_dialog_description);
        mButtonDialogOk = findViewById(R.id.button_dialog_ok);
        mButtonDialogOk.setOnClickListener(this);
        mLayoutDialogSucceed = findViewById(R.id.layout_dialog_succeed);
        mViewMask = findViewById(R.id.view_mask);
    }

    private void initData() {
        Intent intent = getIntent();
        // Required: a missing array leaves pageInfoList null and the length read below throws, and
        // each element must be a PracticeStatusBean for the casts to succeed.
        Parcelable[] pageInfoList = intent.getParcelableArrayExtra(ALL_PAGE_INFO);

        // One record per page in intent order; a record is built even when that page's recording
        // file turns out to be missing.
        UploadRecordBean[] uploadRecordBeans = new UploadRecordBean[pageInfoList.length];
        for (int i = 0; i < pageInfoList.length; i++) {
            PracticeStatusBean statusBean = (PracticeStatusBean) pageInfoList[i];
            LogUtil.e("statusBean:" + statusBean.toString());
            uploadRecordBeans[i] = new UploadRecordBean();
			// VID is the numeric videoId as text, and VoiceDuration is the same string 5 for every
			// record.
			uploadRecordBeans[i].VID = String.valueOf(statusBean.videoId);
            uploadRecordBeans[i].Score = statusBean.score;
            uploadRecordBeans[i].VoiceText = statusBean.englishSubtitle;
            uploadRecordBeans[i].UpfileName = statusBean.getRecordFileName();
			uploadRecordBeans[i].VoiceDuration = "5";
        }
        // Serialized with Gson into a JSON array, which travels in the query string as VoiceJson,
        // not in the body.
        String recordBean = new Gson().toJson(uploadRecordBeans);

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "SumbitMyVoice");
        map.put("UID", String.valueOf(SpHelper.getUid()));
        // Assigns mVideoId while filling the map so uploadSucceed can reuse the id.
        map.put("QID", mVideoId = intent.getStringExtra(BIG_VIDEO_ID));
        map.put("VoiceJson", recordBean);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Second pass adds each recording file as a form part named after its file name; a null
        // file is skipped, with a toast only in debug builds, so the body can carry fewer files
        // than VoiceJson lists.
        for (int i = 0; i < pageInfoList.length; i++) {
            PracticeStatusBean statusBean = (PracticeStatusBean) pageInfoList[i];
            File recordFile = statusBean.getRecordFile();
            if (recordFile == null) {
                if (AppUtils.isAppDebug()) {
                    toast("第" + (i + 1) + "个文件缺失，请重新录制");
                }
                continue;
            }
            builder.addFormDataPart(recordFile.getName(), recordFile.getName()
                    , RequestBody.create(MediaType.parse("application/json; charset=utf-8"), recordFile));
        }

        // The map is turned into query parameters by OkHttpUtil.map2String and appended after the
        // AppKey parameter; the multipart body carries only the files.
        Request request = new Request.Builder().url("http://www.tvapp.example/ECI/ashxapi/IES_Base.ashx?AppKey=APP_KEY_PLACEHOLDER" + OkHttpUtil.map2String(map)).post(builder.build()).build();
        LogUtil.e("http://www.tvapp.example/ECI/ashxapi/IES_Base.ashx?AppKey=APP_KEY_PLACEHOLDER" + OkHttpUtil.map2String(map));
        OkHttpUtil.getOkHttpClient().newCall(request).enqueue(new JsonCallback<SubmitMyVoiceBean>() {
            @Override
            public void onSuccess(SubmitMyVoiceBean submitMyVoiceBean) {
                // Any non-zero code only shows the server's msg and leaves the status text
                // unchanged.
                if (submitMyVoiceBean.code == 0) {
                    uploadSucceed(submitMyVoiceBean);
                } else {
                    toast(submitMyVoiceBean.msg);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                toast(R.string.network_error);
            }
        });

    }

    /**
     * Shows the result dialog over a grey mask and moves focus into it; back-home is made
     * unfocusable so focus cannot move to it until OK is pressed.
     */
    private void uploadSucceed(SubmitMyVoiceBean submitMyVoiceBean) {
        mLayoutDialogSucceed.setVisibility(View.VISIBLE);
        mViewMask.setVisibility(View.VISIBLE);
        mButtonBackHome.setFocusable(false);
        mButtonDialogOk.requestFocus();

        // Counts the score up from 0 over 1000 ms, e.g. a TotalScore of 80 shows rising values
        // ending at 80; if TotalScore carries a fraction, the int cast drops it.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) submitMyVoiceBean.data.TotalScore);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mTextViewDialogScore.setText(String.valueOf(currentValue));
            }
        });
        valueAnimator.start();
        mTextViewDialogDescription.setText(submitMyVoiceBean.data.ResultDescription);

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "GetVideoInfo");
        map.put("UID", Constants.Uid);
        map.put("QID", mVideoId);
        // Fetches the video's data only to get its poster path.
        OkHttpUtil.get(map, new JsonCallback<GetVideoInfoBean>() {
            @Override
            public void onSuccess(GetVideoInfoBean getVideoInfoBean) {
                // VideoImg is a path appended to the video host, and the spinner is hidden once
                // the load starts; on failure it is hidden as well.
                Glide.with(UploadActivity.this).load("http://video.tvapp.example" + getVideoInfoBean.data.VideoImg).into(mImageViewPoster);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.setVisibility(View.GONE);
                    }
                });
            }
        });

        // The status text and success label change at once, without waiting for the poster
        // request.
        mTextViewUploadStatus.setText(R.string.upload_succeed);
        mTextViewSpokenSucceed.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_backHome:
                setResult(11);
                finish();
                break;
            case R.id.button_dialog_ok:
                // Undoes the focus lock from uploadSucceed: hides the dialog and mask, makes
                // back-home focusable again and gives it focus.
                mLayoutDialogSucceed.setVisibility(View.GONE);
                mViewMask.setVisibility(View.GONE);
                mButtonBackHome.setFocusable(true);
                mButtonBackHome.requestFocus();
                break;
        }
    }
}
