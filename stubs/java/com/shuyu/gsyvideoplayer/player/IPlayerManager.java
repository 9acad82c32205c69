package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for GSYVideoPlayer's player-kernel interface (GSYVideoPlayer is served by no
 * registry): the kernel that GSYVideoManager drives, with only what the stand-in uses.
 */
public interface IPlayerManager {

    void initVideoPlayer(Context context, String url, TextureView display, PlayerListener listener);

    void start();

    void pause();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long time);

    interface PlayerListener {
        void onPrepared();

        void onCompletion();

        void onError(Exception error);
    }
}
