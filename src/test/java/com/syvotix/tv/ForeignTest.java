/*
 * Robolectric tests for the foreign-teacher screen and the trial application. Tab clicks load
 * clips by path, and the end of the last clip moves back to the first. The center key on the
 * focused seek bar toggles pause, D-pad seeks stop near the end, and a player error toasts. The
 * apply button goes through login, and the server accepts one application and then refuses. Checks
 * read the shared request log, so tests clear it before the requests they look for.
 */
package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvotix.tv.activity.ActivityApplyAudition;
import com.syvotix.tv.activity.ForeignActivityNew;
import com.syvotix.tv.activity.LoginAccountActivityNew;
import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.view.ExoVideoView;

import org.junit.After;
import org.junit.Test;

/** The foreign-teacher intro with its three clips, and the trial application. */
public class ForeignTest extends TvTest {

    @After
    public void serversUp() {
        // Resets the down switch after each test so aPlayerErrorToasts does not leave the servers
        // failing for later tests.
        servers.down = false;
    }

    private static boolean requested(String path) {
        // Locked while scanned, since the servers may add to the log at the same time.
        synchronized (servers.requests) {
            for (String request : servers.requests) {
                // Matched by suffix, so the host part of a request does not matter.
                if (request.endsWith(path)) return true;
            }
        }
        return false;
    }

    private static ForeignActivityNew foreignFromHome() {
        MainActivity main = HomeTest.home();
        main.findViewById(R.id.imageView_foreign).performClick();
        return Ui.next(main, ForeignActivityNew.class);
    }

    private static boolean pauseIconShows(ForeignActivityNew foreign, int tab, int icon) {
        ImageView badge = foreign.findViewById(tab).findViewById(R.id.iv_pause);
        // Compares the top-left pixel of the shown badge with that of the expected drawable to
        // tell the play and pause icons apart; this needs the icons to differ at that pixel.
        int shown = ((BitmapDrawable) badge.getBackground()).getBitmap().getPixel(0, 0);
        int expected = ((BitmapDrawable) foreign.getResources().getDrawable(icon)).getBitmap().getPixel(0, 0);
        return badge.getVisibility() == View.VISIBLE && shown == expected;
    }

    @Test
    public void tabsPickClipsCompletionAdvancesAndOkPausesOnTheSeekBar() {
        servers.requests.clear();
        ForeignActivityNew foreign = foreignFromHome();
        ExoVideoView video = foreign.findViewById(R.id.exo_video_view);
        assertTrue(Ui.running(video::canPlay, 10000, 10));
        assertFalse(Ui.texts(foreign.findViewById(R.id.fl_root_view)).contains(foreign.getString(R.string.video_buffer_loading)));
        assertTrue(requested("/tv/school1.mp4"));
        assertTrue(pauseIconShows(foreign, R.id.fl_tab1, R.drawable.play_icon));
        assertEquals("00:12", ((TextView) foreign.findViewById(R.id.duration)).getText().toString());

        foreign.findViewById(R.id.fl_tab3).performClick();
        assertTrue(Ui.running(() -> requested("/tv/school3.mp4") && video.canPlay(), 10000, 10));
        assertTrue(pauseIconShows(foreign, R.id.fl_tab3, R.drawable.play_icon));
        // Only the active tab shows its badge.
        assertEquals(View.INVISIBLE, foreign.findViewById(R.id.fl_tab1).findViewById(R.id.iv_pause).getVisibility());

        // clip 3 ends: clip 1 follows
        servers.requests.clear();
        // Clip 3 plays to its end with no input, allowing up to 30 s for clip 1 to be requested
        // again.
        assertTrue(Ui.running(() -> requested("/tv/school1.mp4"), 30000, 200));
        assertTrue(pauseIconShows(foreign, R.id.fl_tab1, R.drawable.play_icon));
        assertTrue(Ui.running(video::isPlaying, 10000, 10));

        SeekBar seekBar = foreign.findViewById(R.id.seek_bar);
        seekBar.requestFocus();
        // With the seek bar focused, the center key toggles play and pause rather than seeking.
        foreign.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, foreign.findViewById(R.id.iv_pause).getVisibility());
        assertTrue(pauseIconShows(foreign, R.id.fl_tab1, R.drawable.pause_smaller_icon));
        foreign.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, foreign.findViewById(R.id.iv_pause).getVisibility());
    }

    @Test
    public void theDpadSeeksExceptInTheLast5Seconds() {
        ForeignActivityNew foreign = Ui.start(ForeignActivityNew.class, null);
        ExoVideoView video = foreign.findViewById(R.id.exo_video_view);
        assertTrue(Ui.running(video::canPlay, 10000, 10));
        SeekBar seekBar = foreign.findViewById(R.id.seek_bar);
        seekBar.requestFocus();
        // Each right press asks for a 4000 ms step, so from the start the first lands near 4 s.
        seekBar.setKeyProgressIncrement(4000);
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Ui.until(() -> false, 300);
        long seeked = video.getCurrentPosition();
        // The wide bounds leave room for playback during the 300 ms wait.
        assertTrue(seeked > 3700 && seeked < 6000);
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Ui.until(() -> false, 300);
        assertTrue("8 s is within the last 5 s of 12: no seek", video.getCurrentPosition() < 6000);

        // while a seek buffers, start resumes there and pause holds
        video.seekTo(2000);
        video.start();
        Ui.until(() -> false, 300);
        // At least 2000 shows playback resumed at the seek target, not from the start.
        assertTrue(video.getCurrentPosition() >= 2000);
        video.seekTo(1000);
        video.pause();
        Ui.until(() -> false, 500);
        assertFalse(video.isPlaying());
    }

    @Test
    public void aPlayerErrorToasts() {
        // With the servers down the clip cannot load, and the player's error shows as a toast.
        servers.down = true;
        ForeignActivityNew foreign = Ui.start(ForeignActivityNew.class, null);
        assertTrue(Ui.running(() -> foreign.getString(R.string.hint_player_error).equals(Ui.toast()), 10000, 100));
    }

    @Test
    public void applyPassesTheLoginGateAndTheServerAnswersOnceThenRefuses() {
        ForeignActivityNew foreign = foreignFromHome();
        foreign.findViewById(R.id.btn_apply).performClick();
        // Without a token the apply button opens login instead.
        Ui.next(foreign, LoginAccountActivityNew.class);

        SpHelper.saveToken("token-lily");
        foreign.findViewById(R.id.btn_apply).performClick();
        // With a token it finishes the intro screen and opens the application screen.
        assertTrue(foreign.isFinishing());
        ActivityApplyAudition apply = Ui.next(foreign, ActivityApplyAudition.class);
        TextView result = apply.findViewById(R.id.textView_result);
        assertTrue(Ui.until(() -> result.getText().toString().startsWith("申请成功"), 10000));
        assertTrue(requested("/api/KouYuXiu/TrialApplication"));

        // A second application screen, started directly, sends again and gets the refusal text.
        ActivityApplyAudition again = Ui.start(ActivityApplyAudition.class, null);
        TextView refused = again.findViewById(R.id.textView_result);
        assertTrue(Ui.until(() -> refused.getText().toString().startsWith("您已经申请过"), 10000));
    }
}
