/*
 * Plays a video whose path comes from the launching intent, and fetches that video's list of voice
 * segments over HTTP. OkHttp's callback thread parses the JSON with Gson and posts the result to
 * mHandler, which builds one pre-inflated pager page per segment. Selecting a page seeks the
 * player to that segment's start, restarts playback and sends the segment's text to the phone over
 * the LAN link. Scores that arrive over the LAN link are written into the current page's score
 * view through mHolderList. mHolderList, mViewList and the segment list share one index per
 * segment.
 */
package com.syvotix.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.network.LANCommunication;
import com.syvotix.network.bean.Msg;
import com.syvotix.tv.R;
import com.syvotix.tv.TvApp;
import com.syvotix.tv.adapter.ViewPagerOnPageChangeListenerAdapter;
import com.syvotix.tv.bean.GetCrsVoiceList;
import com.syvotix.tv.netwrok.LogInterceptor;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.syvotix.network.util.Constants.CMD_TV_SUBTITLE;

public class VideoExerciseActivity extends BaseActivity {
    private static final String TAG = "VideoExerciseActivity";
    /**
     * Value of message.what that marks a parsed voice list posted from the network callback.
     */
    private final int HANDLER_GETCRS_VOICE_LIST = 0;
    private StandardGSYVideoPlayer mVideoPlayer;
    private ViewPager mViewPager;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the activity. loadDataSucceed therefore touches views on that thread rather than on
     * OkHttp's background thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GETCRS_VOICE_LIST:
                    loadDataSucceed(msg.obj);
                    break;
            }
        }
    };

    /**
     * One inflated page per segment, filled once in loadDataSucceed. The adapter re-adds and
     * removes these same views instead of inflating new ones.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    private ArrayList<PageItemViewHolder> mHolderList = new ArrayList<>();
    /**
     * Keys of the intent extras this activity reads; VideoPlayActivityBack uses them to build its
     * intent.
     */
    public static String VIDEO_ID = "videoId";
    public static String VIDEO_TITLE = "videoTitle";
    public static String VIDEO_URL = "videoUrl";

    /**
     * The page count comes from mViewList while the texts come from list. Both are built from the
     * same data list, so their sizes match.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<GetCrsVoiceList.DataBean> list;

        public MyPagerAdapter(List<GetCrsVoiceList.DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time a page is attached, it is refilled from the segment at the same position
            // before it is added to the container.
            View view = mViewList.get(position);
            TextView tvScore = view.findViewById(R.id.textView_dialog_score);
            TextView tvEnglish = view.findViewById(R.id.textView_English);
            TextView tvChinese =  view.findViewById(R.id.textView_Chinese);
            GetCrsVoiceList.DataBean dataBean = list.get(position);
            tvEnglish.setText(dataBean.RecText);
            tvChinese.setText(dataBean.RecTextTra);
            container.addView(view);
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in mViewList so the pager can attach it again
            // later.
            container.removeView(mViewList.get(position));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the asynchronous response ends in
        // loadDataSucceed, which uses mViewPager and mVideoPlayer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_exercise);
        initView();
        initData();
        initNetwork();

    }

    private void initNetwork() {
        // Only recordScore is overridden, so this listener reacts to score messages. The body is
        // treated as a String.
        LANCommunication.getInstance().letMeReceiveMsg(new LANCommunication.DisposePartMsgAdapter() {
            public void recordScore(Msg msg) {
                String body = (String) msg.getBody();
                int currentItem = mViewPager.getCurrentItem();
                // mHolderList stays empty until the voice list loads; a score that arrives earlier
                // has no page to show on.
                if (currentItem >= mHolderList.size()) return;
                // The score text is wrapped in a fixed prefix and suffix and goes onto whichever
                // page is showing when the message arrives.
                mHolderList.get(currentItem).mTextViewScore.setText("测试得分:" + body + "分");

            }
        });
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mVideoPlayer = findViewById(R.id.videoPlayer);
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra(VIDEO_URL);
        String VideoTitle = intent.getStringExtra(VIDEO_TITLE);
        // The extra holds a path that is appended to a fixed host.
        mVideoPlayer.setUp("http://www.videos.example" + videoUrl, true, VideoTitle);
        View startButton = mVideoPlayer.getStartButton();
        // The start button is made focusable so key navigation can reach it.
        startButton.setFocusable(true);
    }

    private void initData() {
        // Falls back to 0 when the extra is absent; the id goes into the QID query parameter.
        int qid = getIntent().getIntExtra(VIDEO_ID, 0);
        String url = "http://api.videos.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetCrsVoiceList&UID=YOUR_UID&QID=" + qid;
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
                // string() reads the whole body. Parsing happens here on the callback thread; only
                // the result crosses to the handler.
                GetCrsVoiceList bean = gson.fromJson(response.body().string(), GetCrsVoiceList.class);
                Message message = new Message();
                message.what = HANDLER_GETCRS_VOICE_LIST;
                message.obj = bean;
                mHandler.sendMessage(message);
            }
        });
    }

    private void loadDataSucceed(Object obj) {
        GetCrsVoiceList bean = (GetCrsVoiceList) obj;
        // Builds one page and one holder per segment, in list order, so index i in every list
        // refers to the same segment.
        final List<GetCrsVoiceList.DataBean> dataList = bean.data;
        for (int i = 0; i < dataList.size(); i++) {
            // Inflated without a parent; the adapter attaches it to the pager in instantiateItem.
            View view = LayoutInflater.from(this).inflate(R.layout.item_pager_video_exercise, null);
            PageItemViewHolder pageItemViewHolder = new PageItemViewHolder(view);
            mHolderList.add(pageItemViewHolder);
            mViewList.add(view);
        }
        mViewPager.setAdapter(new MyPagerAdapter(dataList));
        // The listener only fires on a page change, so it is called once for the first page.
        ViewPagerOnPageChangeListenerAdapter pageChangeListener = new ViewPagerOnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                // RecDuration holds start and end seconds separated by a hyphen. For example,
                // "12.5-15.2" gives startTime 12500 ms and endTime 14900 ms.
                String[] seekTime = dataList.get(position).RecDuration.split("-");
                long startTime = (long) (Double.parseDouble(seekTime[0]) * 1000);
                long endTime = (long) (Double.parseDouble(seekTime[1]) * 1000) - 300;
                // Setting the seek offset before startPlayLogic makes playback restart from this
                // segment's start.
                mVideoPlayer.setSeekOnStart(startTime);//设置播放进度时长
                mVideoPlayer.startPlayLogic();//播放视频
                sendPageChangeInfo(dataList.get(position).RecText);//将当前条目的英文发送到手机端
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // An empty list has no first page, so the manual call is skipped and nothing plays or is
        // sent.
        if (!dataList.isEmpty()) {
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * Addresses the message from this device's user and IP to TvApp.PhoneIp, typed
     * CMD_TV_SUBTITLE, with the segment's English text as the body.
     */
    private void sendPageChangeInfo(String recText) {
        //发送当前的录音发音的英文信息
        Msg msg = new Msg();
        msg.setSendUser(TvApp.getMeUser().getName());
        msg.setSendUserIp(TvApp.getMeUser().getIp());
        msg.setReceiveUserIp(TvApp.PhoneIp);
        msg.setMsgType(CMD_TV_SUBTITLE);
        msg.setBody(recText);
        TvApp.getLanCommunication().sendMsg(msg);
    }

    //将每一页里面需要重复使用的view进行缓存
    static class PageItemViewHolder {
        TextView mTextViewScore;
        TextView mTextViewEnglish;
        TextView mTextViewChinese;
        View view;

        /**
         * Looks up the three text views once per page so later score updates need no further
         * findViewById.
         */
        PageItemViewHolder(View view) {
            this.view = view;
            mTextViewScore = view.findViewById(R.id.textView_dialog_score);
            mTextViewEnglish = view.findViewById(R.id.textView_English);
            mTextViewChinese = view.findViewById(R.id.textView_Chinese);
        }
    }
}
