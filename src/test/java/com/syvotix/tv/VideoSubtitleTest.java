package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.activity.VideoPlaySunnieActivity;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.view.VideoPlayerSunnieGSYVideoPlayer;

import org.junit.Test;

import java.time.Duration;

/** A video with Chinese and English subtitles that follow the player's position. */
public class VideoSubtitleTest extends TvTest {

    static void clock(long millis) {
        // Steps of 100 ms, so messages posted for times in between run in order rather than in one
        // jump. A length that is not a multiple of 100 rounds up.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void key(VideoPlaySunnieActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void aCardOpensItsVideoWhoseSubtitlesFollowThePosition() {
        // A saved token before the home screen opens.
        SpHelper.saveToken("token-lily");
        MainActivity main = HomeTest.home();
        LoginTest.firstCard(main).performClick();
        VideoPlaySunnieActivity video = Ui.next(main, VideoPlaySunnieActivity.class);
        // This screen takes its video id as a String.
        assertEquals("101", video.getIntent().getStringExtra("videoId"));
        VideoPlayerSunnieGSYVideoPlayer player = video.findViewById(R.id.video_player);
        TextView english = video.findViewById(R.id.tv_subtitle_english);
        TextView chinese = video.findViewById(R.id.tv_subtitle_chinese);
        assertTrue(Ui.running(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 10000, 10));

        // 1 s of clock puts playback inside the first sentence, and the position must be between
        // 0.5 s and 2 s.
        clock(1000);
        assertTrue(Ui.until(() -> "Nice to meet you.".equals(english.getText().toString()), 3000));
        assertEquals("很高兴认识你。", chinese.getText().toString());
        int first = player.getCurrentPositionWhenPlaying();
        assertTrue(first > 500 && first < 2000);

        // 1.5 s more reaches 2.5 s, where the second sentence starts.
        clock(1500);
        assertTrue(Ui.until(() -> "How are you today?".equals(english.getText().toString()), 3000));
        assertEquals("你今天好吗？", chinese.getText().toString());
        int second = player.getCurrentPositionWhenPlaying();
        assertTrue(second > 2500 && second < 4000);

        // the controls hid on their own; OK pauses and resumes
        assertEquals(View.INVISIBLE, player.getBottomContainer().getVisibility());
        // (ExoPlayer's own thread takes each command in real time)
        key(video, KeyEvent.KEYCODE_DPAD_CENTER);
        // A plain 300 ms real wait for the pause to take effect before the position is read.
        Ui.until(() -> false, 300);
        int paused = player.getCurrentPositionWhenPlaying();
        clock(1000);
        // The position must stay within 50 ms while paused, even as the clock runs 1 s.
        assertEquals(paused, player.getCurrentPositionWhenPlaying(), 50);
        key(video, KeyEvent.KEYCODE_DPAD_CENTER);
        // Resumed only once the position moves more than 500 ms past the paused one.
        assertTrue(Ui.running(() -> player.getCurrentPositionWhenPlaying() > paused + 500, 5000, 100));

        // DOWN shows the controls and focuses the practice button, UP hides them
        key(video, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, player.getBottomContainer().getVisibility());
        assertTrue(video.findViewById(R.id.btn_start_practice).isFocused());
        key(video, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.INVISIBLE, player.getBottomContainer().getVisibility());
    }

    @Test
    public void aLineWithoutAnEndIsSkippedAndOneWithoutATranslationShowsNone() {
        // Video 109's subtitles have one line with no end and one with no translation.
        VideoPlaySunnieActivity video = Ui.start(VideoPlaySunnieActivity.class, new Intent().putExtra("videoId", "109"));
        VideoPlayerSunnieGSYVideoPlayer player = video.findViewById(R.id.video_player);
        TextView english = video.findViewById(R.id.tv_subtitle_english);
        TextView chinese = video.findViewById(R.id.tv_subtitle_chinese);
        assertTrue(Ui.running(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 10000, 10));
        clock(1000);
        assertTrue(Ui.until(() -> "Good morning.".equals(english.getText().toString()), 3000));
        // A line with no translation leaves the Chinese subtitle empty.
        assertEquals("", chinese.getText().toString());
    }

    @Test
    public void withNoVideoIdItToastsAndPlaysNothing() {
        // The request count must not change, proving that no request is sent without an id.
        int requests = servers.requestCount();
        VideoPlaySunnieActivity video = Ui.start(VideoPlaySunnieActivity.class, null);
        assertEquals(video.getString(R.string.unknown_error), Ui.toast());
        Ui.until(() -> false, 500);
        assertEquals(requests, servers.requestCount());
        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        // The player never leaves its initial state.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
    }
}
