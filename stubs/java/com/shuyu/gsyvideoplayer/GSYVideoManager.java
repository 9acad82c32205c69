package com.shuyu.gsyvideoplayer;

import android.view.TextureView;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: one player for the whole app, owned by the
 * player view that started it last; the kernel comes from PlayerFactory.
 */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;
    private IPlayerManager mPlayer;
    private StandardGSYVideoPlayer mOwner;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * releases the current video and prepares url for owner, which hears prepared, completion and
     * errors
     */
    public void prepare(final StandardGSYVideoPlayer owner, String url, TextureView display) {
        // Release and preparation run at once on the caller's thread here; GSYVideoPlayer's
        // manager posts them to its own worker thread.
        release();
        mOwner = owner;
        mPlayer = PlayerFactory.getPlayManager();
        mPlayer.initVideoPlayer(owner.getContext(), url, display, new IPlayerManager.PlayerListener() {
            @Override
            public void onPrepared() {
                if (mOwner == owner) owner.onPrepared();
            }

            @Override
            public void onCompletion() {
                if (mOwner == owner) owner.onAutoCompletion();
            }

            @Override
            public void onError(Exception error) {
                if (mOwner == owner) owner.onError();
            }
        });
    }

    public StandardGSYVideoPlayer getOwner() {
        return mOwner;
    }

    public IPlayerManager getMediaPlayer() {
        return mPlayer;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static void onPause() {
        GSYVideoManager manager = instance();
        if (manager.isPlaying()) {
            manager.mPlayer.pause();
            manager.mOwner.setStateAndUi(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE);
        }
    }

    public static void onResume() {
        GSYVideoManager manager = instance();
        if (manager.mPlayer != null && manager.mOwner.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
            manager.mPlayer.start();
            manager.mOwner.setStateAndUi(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        manager.release();
        if (manager.mOwner != null) {
            manager.mOwner.setStateAndUi(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL);
            manager.mOwner = null;
        }
    }
}
