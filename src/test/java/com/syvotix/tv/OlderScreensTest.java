package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.standin.Phone;
import com.syvotix.tv.activity.VideoExerciseActivity;
import com.syvotix.tv.activity.VideoPlayActivityBack;

import org.junit.Test;

/** The older video and exercise screens, on the older API. */
public class OlderScreensTest extends TvTest {

    /**
     * The older video screen loads its video info by QID, plays the returned file, and passes both
     * the id and the file path on to the exercise screen.
     */
    @Test
    public void theOlderVideoPlaysTheServersVideoAndOpensItsExercise() {
        // Cleared first, so the contains checks below only match requests made by this screen.
        servers.requests.clear();
        VideoPlayActivityBack back = Ui.start(VideoPlayActivityBack.class, new Intent().putExtra("intentID", 104));
        StandardGSYVideoPlayer player = back.findViewById(R.id.GSYVideoPlayer);
        assertTrue(Ui.until(() -> servers.requests.contains("GET api.videos.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetVideoInfo&UID=YOUR_UID&QID=104"), 5000));
        // A condition that never holds makes until a plain wait of about 300 ms of real time, with
        // the main looper moving a frame each round, before the start button is clicked.
        Ui.until(() -> false, 300);
        player.getStartButton().performClick();
        // Runs the clock 10 ms per round so the player's state messages keep coming until it
        // reports playing.
        assertTrue(Ui.running(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 10000, 10));
        assertTrue(servers.requests.contains("GET www.videos.example/media/v104.mp4"));

        back.findViewById(R.id.start_exercise).performClick();
        VideoExerciseActivity exercise = Ui.next(back, VideoExerciseActivity.class);
        assertEquals(104, exercise.getIntent().getIntExtra("videoId", 0));
        assertEquals("/media/v104.mp4", exercise.getIntent().getStringExtra("videoUrl"));
    }

    @Test
    public void theExerciseHasAPagePerSentenceAndAPageChangeSendsItToThePhone() throws Exception {
        try (Phone phone = new Phone("127.0.0.1", "127.0.0.2", "Phone")) {
            // Binds the phone first; until TvApp.PhoneIp is set, a page change has nowhere to send
            // its sentence.
            phone.send(25, null);
            Intent intent = new Intent().putExtra("videoId", 104).putExtra("videoTitle", "阿甘正传 片段").putExtra("videoUrl", "/media/v104.mp4");
            VideoExerciseActivity exercise = Ui.start(VideoExerciseActivity.class, intent);
            ViewPager pager = exercise.findViewById(R.id.viewPager);
            // Both the adapter and the bind must be in place before the page count and the first
            // sentence can be checked.
            assertTrue(Ui.until(() -> pager.getAdapter() != null && "127.0.0.2".equals(TvApp.PhoneIp), 5000));
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("Where is the station?", ((TextView) pager.getChildAt(0).findViewById(R.id.textView_English)).getText().toString());
            assertEquals("the first page sends its sentence too", "Where is the station?", phone.receive(26, 5000).getBody());

            pager.setCurrentItem(1);
            assertEquals("Turn left at the corner.", phone.receive(26, 5000).getBody());
            assertTrue(Ui.running(() -> GSYVideoManager.instance().isPlaying(), 10000, 10));
            int position = (int) GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
            // The second sentence starts at 2.5 s; the upper bound allows up to 1.5 s of playback
            // before the position is read.
            assertTrue("the sentence starts at 2.5 s: " + position, position >= 2500 && position < 4000);
        }
    }
}
