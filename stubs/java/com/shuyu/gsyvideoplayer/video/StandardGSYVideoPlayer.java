package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.syvotix.tv.R;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (no version is served by any registry):
 * a view that inflates getLayoutId() with the standard ids surface_container, start and
 * layout_bottom, plays through GSYVideoManager (ExoPlayer) and keeps GSY's states, the start
 * button, the bottom controls and the callbacks that this app uses.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected ViewGroup mTextureViewContainer;
    protected View mStartButton;
    protected ViewGroup mBottomContainer;
    protected String mUrl;
    protected String mTitle;
    protected long mSeekOnStart = -1;
    protected int mDismissControlTime = 2500;
    protected boolean mNeedShowWifiTip = true;
    protected VideoAllCallBack mVideoAllCallBack;
    private TextureView mTextureView;

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mBottomContainer.setVisibility(INVISIBLE);
            }
        }
    };

    /**
     * fullFlag is ignored in this stub.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mStartButton = findViewById(R.id.start);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTextureView = new TextureView(context);
        mTextureViewContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
    }

    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    /**
     * cacheWithPlay is ignored and the url always streams directly; in GSYVideoPlayer true plays
     * through a local cache.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /**
     * Only stored: the flag is never read, so no mobile-data prompt appears before playing, which
     * GSYVideoPlayer shows while it is set.
     */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().prepare(this, mUrl, mTextureView);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                GSYVideoManager.instance().getMediaPlayer().pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                GSYVideoManager.instance().getMediaPlayer().start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    /** the kernel is ready: seek to the start position if one was set, then play */
    public void onPrepared() {
        if (mSeekOnStart > 0) {
            GSYVideoManager.instance().getMediaPlayer().seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        GSYVideoManager.instance().getMediaPlayer().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        postDelayed(mDismissControlTask, mDismissControlTime);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle);
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle);
        }
    }

    public void onError() {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle);
        }
    }

    public void setStateAndUi(int state) {
        mCurrentState = state;
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** position of this view's video in ms, 0 when it is not playing or paused */
    public int getCurrentPositionWhenPlaying() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getOwner() != this || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE)) {
            return 0;
        }
        return (int) manager.getMediaPlayer().getCurrentPosition();
    }

    /** shows or hides the bottom controls; shown controls hide again after the dismiss time */
    public void onClickUiToggle() {
        removeCallbacks(mDismissControlTask);
        if (mBottomContainer.getVisibility() == VISIBLE) {
            mBottomContainer.setVisibility(INVISIBLE);
        } else {
            mBottomContainer.setVisibility(VISIBLE);
            postDelayed(mDismissControlTask, mDismissControlTime);
        }
    }

    /** the picture of the player view */
    public void taskShotPic(GSYVideoShotListener listener) {
        // Draws the player view itself into a bitmap; GSYVideoPlayer takes the current frame from
        // the video's TextureView instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        listener.getBitmap(bitmap);
    }
}
