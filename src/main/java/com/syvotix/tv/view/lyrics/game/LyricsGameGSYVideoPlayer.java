/*
 * Lyrics-game video player on StandardGSYVideoPlayer with its own layout, a spinning loading view
 * and a custom start/pause image. The spinner is looked up and started in init(Context) and hidden
 * in onPrepared. The start image is looked up 2 seconds after preparation; until then
 * updateStartImage returns without doing anything.
 */
package com.syvotix.tv.view.lyrics.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LyricsGameGSYVideoPlayer extends StandardGSYVideoPlayer {

    private View fullView;
    private View loadingCustom;
    private ImageView startCustom;

    public View getLoadingCustom() {
        return loadingCustom;
    }

    public LyricsGameGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        init();
    }

    public LyricsGameGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    public LyricsGameGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public View getFullView() {
        return fullView;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // These views are looked up after super.init, so they come from the layout returned by
        // getLayoutId.
        fullView = findViewById(R.id.view_click);
        loadingCustom = findViewById(R.id.loading_custom);
        // Rotating to 3600 degrees over 10000 ms with a linear interpolator gives ten full turns
        // at one turn per second. After that the spinner stops.
        loadingCustom.animate()
                .rotation(3600f)
                .setDuration(10000)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    private void init() {
        setNeedShowWifiTip(false);
    }

    @Override
    protected void updateStartImage() {
        if (startCustom == null) return;
        startCustom.setVisibility(VISIBLE);
        // While playing, the resume image shows for 2 seconds and is then hidden. In the error
        // state the image is left as it was. Any other state shows the pause image.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startCustom.setImageResource(R.drawable.lyrics_game_resume);
            startCustom.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCustom.setVisibility(INVISIBLE);
                }
            }, 2000);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
        } else {
            startCustom.setImageResource(R.drawable.lyrics_game_pause);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        loadingCustom.setVisibility(GONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startCustom = findViewById(R.id.start_custom);
            }
        }, 2000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_lyrcis_game;
    }


}
