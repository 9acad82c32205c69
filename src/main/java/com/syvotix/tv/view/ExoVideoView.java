/*
 * Wraps an ExoPlayer in a FrameLayout and exposes a small media-player style API with optional
 * callback listeners. The constructor inflates a PlayerView without controls, builds the player
 * with default renderers, track selection and load control, sets it to play as soon as it is
 * ready, and registers a logging analytics listener, this view as video listener, and the event
 * listener. playVideo builds a progressive HTTP source for a URL and prepares it, and the event
 * listener turns playback state changes into buffering, prepared, completion and error callbacks.
 * Nothing rebuilds the player, so release ends this view's use.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syvotix.tv.R;
import com.syvotix.tv.custom.Logger;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoListener;

public class ExoVideoView extends FrameLayout implements VideoListener {
    private PlayerView mPlayerView;
    private SimpleExoPlayer mPlayer;
    /**
     * Created once with a fixed user-agent string; every playVideo call builds a new source from
     * it.
     */
    private ProgressiveMediaSource.Factory mMediaSourceFactory;
    /**
     * Last source built by playVideo; start prepares it again when the player is neither ready nor
     * buffering.
     */
    private MediaSource mMediaSource;

    public ExoVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.exo_video_view, this, true);
        mPlayerView = findViewById(R.id.exo_player_view);
        DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector();
        mPlayer = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                .setTrackSelector(trackSelectorDef).setLoadControl(new DefaultLoadControl()).build();
        mPlayerView.setUseController(false);
        mPlayerView.setPlayer(mPlayer);
        // This stays true unless pause clears it, so a prepared source starts playing as soon as
        // it is ready.
        mPlayer.setPlayWhenReady(true);
        mMediaSourceFactory = new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("child_english"));
        mPlayer.addAnalyticsListener(new EventLogger(trackSelectorDef));
        mPlayer.addVideoListener(this);
        mPlayer.addListener(mEventListener);
    }

    /**
     * Reset by playVideo and cleared on the first READY, so onPrepare fires at most once per
     * playVideo call; start re-preparing the same source does not reset it.
     */
    private boolean isFirstPlay = true;
    private Player.EventListener mEventListener = new Player.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            Logger.d("isLoading =" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.d("playWhenReady = " + playWhenReady + ", playbackState = " + playbackState);
            // Every state except BUFFERING reports buffering as false, so an indicator driven by
            // this callback is cleared whenever the state leaves BUFFERING.
            if (playbackState == Player.STATE_ENDED) { //播放完成
                Logger.d("play completed");
                if (mCompletionListener != null) {
                    mCompletionListener.onCompleted();
                }
                if (mBufferLoadingListener != null) {
                    mBufferLoadingListener.onBufferLoading(false);
                }
            } else if (playbackState == Player.STATE_BUFFERING) { //缓冲中
                Logger.d("buffer start loading");
                if (mBufferLoadingListener != null) {
                    mBufferLoadingListener.onBufferLoading(true);
                }
            } else if (playbackState == Player.STATE_READY) {//已经就绪
                Logger.d("ready to play");
                if (mBufferLoadingListener != null) {
                    mBufferLoadingListener.onBufferLoading(false);
                }
                // STATE_READY can arrive several times per video; only notify the first one
                if (mPreparedListener != null && isFirstPlay) {
                    mPreparedListener.onPrepare();
                    Logger.d("player onPrepare");
                    isFirstPlay = false;
                }
            } else if (playbackState == Player.STATE_IDLE) {
                Logger.d("nothing to play");
                if (mBufferLoadingListener != null) {
                    mBufferLoadingListener.onBufferLoading(false);
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The error is only passed on; the player keeps the current source, so start can retry
            // by preparing it again.
            Logger.d("error =" + error);
            if (mErrorListener != null) {
                mErrorListener.onError(error);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Logger.d("reason =" + reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Logger.d("playbackParameters =" + playbackParameters);
        }

        @Override
        public void onSeekProcessed() {
            Logger.d("");
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Logger.d("repeatMode =" + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Logger.d("shuffleModeEnabled =" + shuffleModeEnabled);
        }
    };

    /**
     * The new source replaces any current one; playWhenReady is not touched, so after a pause the
     * new video waits for start.
     */
    public void playVideo(String url) {
        isFirstPlay = true;
        Uri uri = Uri.parse(url);
        mMediaSource = mMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
        mPlayer.prepare(mMediaSource);
    }

    public void seekTo(long pos) {
        Logger.d("");
        mPlayer.seekTo(pos);
    }

    public void release() {
        Logger.d("");
        mPlayer.stop();
        mPlayer.removeListener(mEventListener);
        mPlayer.removeVideoListener(this);
        mPlayer.release();
        mPlayerView.setPlayer(null);
    }

    public void start() {
        Logger.d("--->play");
        // Resume if ready or buffering, otherwise prepare the current source again
        if (mPlayer.getPlaybackState() == Player.STATE_READY || mPlayer.getPlaybackState() == Player.STATE_BUFFERING) {
            mPlayer.setPlayWhenReady(true);
        } else{
            // Covers IDLE and ENDED: preparing the stored source again resets the position, so an
            // ended video replays from the start.
            mPlayer.prepare(mMediaSource);
        }

    }

    public int getBufferedPercentage() {
        return mPlayer.getBufferedPercentage();
    }

    public void pause() {
        // In IDLE or ENDED nothing changes, so playWhenReady stays true and a later prepare starts
        // playing at once.
        Logger.d("--->pause");
        // Pause acts in the ready and buffering states, so playback does not resume by itself
        // when data arrives.
        if (mPlayer.getPlaybackState() == Player.STATE_READY || mPlayer.getPlaybackState() == Player.STATE_BUFFERING){
            mPlayer.setPlayWhenReady(false);
        }
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * Playing needs both the wish to play and READY: a paused ready player, or one still
     * buffering, counts as not playing.
     */
    public boolean isPlaying() {
        return mPlayer != null ? mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == Player.STATE_READY : false;
    }

    public boolean canPlay() {
        // Unlike isPlaying, this is true in READY whether or not playback is paused.
        return mPlayer != null ? mPlayer.getPlaybackState() == Player.STATE_READY : false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.d("width =" + width + ", height =" + height + ", unappliedRotationDegrees =" + unappliedRotationDegrees + ", pixelWidthHeightRatio =" + pixelWidthHeightRatio);
    }
    private OnRenderedFirstFrameListener mRenderedFirstFrameListener;

    @Override
    public void onRenderedFirstFrame() {
        Logger.d("");
        // Each newly prepared source can fire this again; unlike onPrepare there is no
        // once-per-video guard.
        if (mRenderedFirstFrameListener != null) {
            mRenderedFirstFrameListener.onRenderedFirstFrame();
        }
    }

    public interface OnRenderedFirstFrameListener {
        void onRenderedFirstFrame();
    }

    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener renderedFirstFrameListener) {
        mRenderedFirstFrameListener = renderedFirstFrameListener;
    }

    /**
     * Each listener is a single optional slot: setting one replaces the previous, null turns it
     * off, and every dispatch checks for null.
     */
    private OnErrorListener mErrorListener;
    private OnPreparedListener mPreparedListener;
    private OnBufferLoadingListener mBufferLoadingListener;
    private OnCompletionListener mCompletionListener;

    public interface OnErrorListener {
        void onError(ExoPlaybackException error);
    }

    public void setOnErrorListener(OnErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    public interface OnPreparedListener {
        void onPrepare();
    }

    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        mPreparedListener = preparedListener;
    }

    public interface OnBufferLoadingListener {
        void onBufferLoading(boolean isLoading);
    }

    public void setOnBufferLoadingListener(OnBufferLoadingListener bufferLoadingListener) {
        mBufferLoadingListener = bufferLoadingListener;
    }

    public interface OnCompletionListener {
        void onCompleted();
    }

    public void setOnCompletionListener(OnCompletionListener completionListener) {
        mCompletionListener = completionListener;
    }
}
