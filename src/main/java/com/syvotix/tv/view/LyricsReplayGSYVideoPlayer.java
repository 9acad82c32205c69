/*
 * Adapts the library's standard video player with its own layout and without the Wi-Fi warning,
 * and exposes the bottom control bar. Each constructor calls init after the superclass has
 * finished, so the setting holds whichever constructor is used.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syvotix.tv.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LyricsReplayGSYVideoPlayer extends StandardGSYVideoPlayer {
    public LyricsReplayGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        init();
    }

    public LyricsReplayGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    public LyricsReplayGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNeedShowWifiTip(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_play_lryics_replay;
    }

    /**
     * Exposes the inherited bottom container field to callers outside the player.
     */
    public View getBottomContainer() {
        return mBottomContainer;
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }
}
