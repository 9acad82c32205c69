package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Stand-in for GSYVideoPlayer's ExoPlayer kernel: hands playback on to ExoPlayer 2.14.2.
 */
public class Exo2PlayerManager implements IPlayerManager {
    private SimpleExoPlayer mPlayer;

    @Override
    public void initVideoPlayer(Context context, String url, TextureView display, final PlayerListener listener) {
        mPlayer = new SimpleExoPlayer.Builder(context).build();
        // GSY's kernels are read from the app's own polling threads (the position)
        mPlayer.setThrowsWhenUsingWrongThread(false);
        mPlayer.setVideoTextureView(display);
        mPlayer.addListener(new Player.Listener() {
            private boolean prepared;

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    listener.onPrepared();
                } else if (state == Player.STATE_ENDED) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                listener.onError(error);
            }
        });
        mPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        mPlayer.prepare();
    }

    @Override
    public void start() {
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void seekTo(long time) {
        mPlayer.seekTo(time);
    }
}
