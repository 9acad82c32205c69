/*
 * Plays three fixed lesson videos on a TV screen. Three focusable tabs pick a video, a seek bar's
 * control bar shows only while the bar has focus, and an apply button opens an audition request
 * screen after a login check. Tab clicks and playback completion both go through playVideo, which
 * starts the stream and repaints the tabs. The player's prepared callback starts a one-second
 * handler loop that drives the seek bar. onDestroy clears pending messages before releasing the
 * player and setting it to null.
 */
package com.syvotix.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.custom.Logger;
import com.syvotix.tv.custom.LoginChecker;
import com.syvotix.tv.view.ExoVideoView;
import com.syvotix.tv.view.HumanTeacherTab;
import com.example.widgetlib.LoadingView;
import com.example.widgetlib.utils.TimeStringUtil;
import com.google.android.exoplayer2.ExoPlaybackException;

public class ForeignActivityNew extends BaseActivity implements View.OnClickListener, ExoVideoView.OnPreparedListener, ExoVideoView.OnCompletionListener, ExoVideoView.OnErrorListener, ExoVideoView.OnBufferLoadingListener, SeekBar.OnSeekBarChangeListener, View.OnFocusChangeListener {
    private ExoVideoView exoVideoView;
    private FrameLayout mRootView;
    private LoadingView mLoadingView;
    private SeekBar seekBar;
    private TextView tvCurrentTime;
    private TextView tvDuration;
    private FrameLayout rlControl;
    private TextView btnApply;

    private ImageView ivPause;

    private HumanTeacherTab flTab1, flTab2, flTab3;

    private final String url1 = "https://www.lessonhub.example/tv/school1.mp4";
    private final String url2 = "https://www.lessonhub.example/tv/school2.mp4";
    private final String url3 = "https://www.lessonhub.example/tv/school3.mp4";
    /**
     * Index of the selected video, kept between 1 and 3 by the tab clicks and by the wrap-around
     * in onCompleted; getUrl turns it into a stream address.
     */
    private int currentIndex = 1;

    /**
     * Stays true until the first onResume has run, so resume does not restart a video that
     * initData has only just started.
     */
    private boolean bFirstPlay = true;
    private static final int AUTO_HIDE_TIME = 30 * 1000;

    private static final int MSG_HIDE_CONTROLLER = 1;
    private static final int MSG_PROGRESS_CHANGED = 2;

    private static final int DURATION_REFRESH_TIME = 1000;

    private Handler handler;

    {
        // The no-argument Handler binds to the looper of the thread that builds the activity.
        // MSG_PROGRESS_CHANGED posts itself again, so after onPrepare sends the first one the seek
        // bar refreshes every DURATION_REFRESH_TIME milliseconds until messages are removed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROLLER:
                        break;
                    case MSG_PROGRESS_CHANGED:
                        int mCurPlayerPosition = (int) exoVideoView.getCurrentPosition();

                        Logger.d("mCurPlayerPosition == " + mCurPlayerPosition);
                        // Setting progress here calls onProgressChanged with fromUser false, which
                        // updates the time label and buffered bar without seeking.
                        seekBar.setProgress(mCurPlayerPosition);
                        handler.sendEmptyMessageDelayed(MSG_PROGRESS_CHANGED, DURATION_REFRESH_TIME);
                        break;
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foregn_teacher);
        // Views must be looked up before listeners are attached to them, and playback starts only
        // after the player callbacks are registered.
        initView();
        initListener();
        initData();
    }

    private void initView() {

        btnApply = findViewById(R.id.btn_apply);
        exoVideoView = findViewById(R.id.exo_video_view);

        mRootView =  findViewById(R.id.fl_root_view);
        mLoadingView = new LoadingView(mRootView);

        seekBar =  findViewById(R.id.seek_bar);
        tvCurrentTime =  findViewById(R.id.current_duration);
        tvDuration =  findViewById(R.id.duration);

        flTab1 =  findViewById(R.id.fl_tab1);
        flTab1.requestFocus();
        flTab2 = findViewById(R.id.fl_tab2);
        flTab3 = findViewById(R.id.fl_tab3);

        ivPause =  findViewById(R.id.iv_pause);

        rlControl =  findViewById(R.id.rl_control);
        // The control bar starts fully transparent; onFocusChange fades it in only while the seek
        // bar has focus.
        rlControl.animate().alpha(0f).start();

    }
    private void initListener() {
        btnApply.setOnClickListener(this);
        exoVideoView.setOnPreparedListener(this);
        exoVideoView.setOnCompletionListener(this);
        exoVideoView.setOnErrorListener(this);
        exoVideoView.setOnBufferLoadingListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        flTab1.setOnClickListener(this);
        flTab2.setOnClickListener(this);
        flTab3.setOnClickListener(this);
        seekBar.setOnFocusChangeListener(this);
    }
    private void initData() {

        exoVideoView.playVideo(url1);
        refreshTabUi(true, currentIndex);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_apply:
                if (!LoginChecker.isLogin(this)) {
                    return;
                }
                startActivity(ActivityApplyAudition.class);
                finish();
                break;
            case R.id.fl_tab1:
                currentIndex = 1;
                playVideo(currentIndex);
                break;
            case R.id.fl_tab2:
                currentIndex = 2;
                playVideo(currentIndex);
                break;
            case R.id.fl_tab3:
                currentIndex = 3;
                playVideo(currentIndex);
                break;
        }

    }


    /**
     * Used by both tab clicks and auto-advance: hides the centre pause icon, restarts the player
     * on the chosen stream and marks that tab as playing.
     */
    private void playVideo(int index) {
        if (ivPause.getVisibility() == View.VISIBLE)
            ivPause.setVisibility(View.INVISIBLE);
        exoVideoView.playVideo(getUrl(index));
        refreshTabUi(true, index);
    }



    /**
     * Only the tab whose number equals selected is marked, so a value outside 1 to 3 leaves no tab
     * marked.
     */
    private void refreshTabUi(boolean canPlay, int selected) {
        flTab1.setIvPauseVisible(canPlay, selected == 1);
        flTab2.setIvPauseVisible(canPlay, selected == 2);
        flTab3.setIvPauseVisible(canPlay, selected == 3);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // OK/Enter on the focused seek bar toggles play and pause
                    if (seekBar.isFocused()) {
                        // When the player cannot play, the key is still consumed and not passed to
                        // super.
                        if (!exoVideoView.canPlay()) {
                            return true;
                        } else {
                            refreshPlayerState();
                            return true;
                        }
                    }
                    break;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void refreshPlayerState() {
        if (exoVideoView.isPlaying()) {
            Logger.d("video pause");
            exoVideoView.pause();
            ivPause.setVisibility(View.VISIBLE);
            refreshTabUi(false, currentIndex);
        } else {
            Logger.d("video start");
            exoVideoView.start();
            ivPause.setVisibility(View.INVISIBLE);
            refreshTabUi(true, currentIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a paused video when returning, only if the player is able to play; the first
        // call is skipped because initData already started playback.
        if (!bFirstPlay && !exoVideoView.isPlaying() && exoVideoView.canPlay()) {
            exoVideoView.start();
            refreshTabUi(true, currentIndex);

        }
        bFirstPlay = false;
    }

    @Override
    protected void onPause() {
        // Only a playing video is paused, so the tabs are not switched to paused for a video that
        // had not started.
        if (exoVideoView.isPlaying()) {
            exoVideoView.pause();
            refreshTabUi(false, currentIndex);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLoadingView.dismiss();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending progress messages go first because the loop reads exoVideoView, which is set to
        // null below.
        handler.removeCallbacksAndMessages(null);
        mLoadingView.release();
        exoVideoView.setOnCompletionListener(null);
        exoVideoView.setOnErrorListener(null);
        exoVideoView.setOnPreparedListener(null);
        exoVideoView.release();
        exoVideoView = null;
        super.onDestroy();
    }

    @Override
    public void onPrepare() {
        Logger.d(" =========onPrepare========= ");
        // The duration serves in milliseconds both for the label and as the seek bar maximum, so
        // progress values and seekTo positions share one unit.
        tvDuration.setText(TimeStringUtil.timeToString(exoVideoView.getDuration()));
        seekBar.setMax((int) exoVideoView.getDuration());
        handler.sendEmptyMessageDelayed(MSG_PROGRESS_CHANGED, DURATION_REFRESH_TIME);
    }

    @Override
    public void onCompleted() {
        Logger.d(" =========onCompleted========= ");
        // Wraps from 3 back to 1, so the videos play in a loop: 1, 2, 3, 1.
        currentIndex += 1;
        if (currentIndex > 3) {
            currentIndex = 1;
        }
        playVideo(currentIndex);
    }

    @Override
    public void onError(ExoPlaybackException error) {
        Logger.d(" =========onError========= ");
        toast(R.string.hint_player_error);
    }

    @Override
    public void onBufferLoading(boolean isLoading) {
        if (isLoading) {
            mLoadingView.show(getResources().getString(R.string.video_buffer_loading));
        } else {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // User seeks inside the last five seconds are ignored: with a 120000 ms maximum,
            // dragging to 116000 does not seek because it is not below 115000. The loop is stopped
            // before seekTo and restarted after, so its next read comes after the seek.
            if (progress < seekBar.getMax() - 5 * 1000) {
                handler.removeMessages(MSG_PROGRESS_CHANGED);
                exoVideoView.seekTo(progress);
                handler.sendEmptyMessageDelayed(MSG_PROGRESS_CHANGED, DURATION_REFRESH_TIME);
            }
        }
        int duration = seekBar.getMax();
        tvCurrentTime.setText(TimeStringUtil.timeToString(progress));
        // Buffered percentage is scaled to the seek bar range: 40 percent of a 120000 maximum
        // gives a secondary progress of 48000; values above 100 are ignored.
        int percent = exoVideoView.getBufferedPercentage();
        if (percent <= 100) {
            float loadPercent = 1f * percent / 100;
            seekBar.setSecondaryProgress((int) (loadPercent * duration));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            rlControl.animate().alpha(1f).start();
        } else {
            rlControl.animate().alpha(0f).start();
        }
    }

    /**
     * Any index other than 1, 2 or 3 matches no case and returns the initial value.
     */
    private String getUrl(int index) {
        String url = "";
        switch (index) {
            case 1:
                url = url1;
                break;
            case 2:
                url = url2;
                break;
            case 3:
                url = url3;
                break;
        }
        return url;
    }
}
