/*
 * Robolectric tests of the lyrics fill-in game for qId 501 and dId 5011, of its result and ranking
 * screen, and of its replay. Keys go through key(), which dispatches a down and an up event and
 * then advances the main looper 250 ms; the song's time is read from the GSYVideoManager media
 * player. The asserted scores, gap counts and timings follow the data the servers return for that
 * question. The restart tests identify threads by their class name, a nested SubtitleThread or
 * ProgressThread of the screen. Snapshots taken before and after a restart show that the old
 * threads end once the new ones start.
 */
package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.standin.Phone;
import com.syvotix.tv.activity.LyricsReplayActivity;
import com.syvotix.tv.activity.LyricsResultActivity;
import com.syvotix.tv.activity.LyricsTrainGameActivity;
import com.syvotix.tv.adapter.LyricsGameRvAdapter;
import com.syvotix.tv.view.lyrics.game.text.LyricsTextView;
import com.syvotix.tv.view.lyrics.game.text.LyricsTriangle;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The lyrics fill-in game, its result and ranking, and its replay. */
public class LyricsTest extends TvTest {

    static LyricsTrainGameActivity game() {
        // Every game and replay test uses these two extras;
        // withNoDifficultyTheGameToastsAndStartsNothing covers a missing dId.
        Intent intent = new Intent().putExtra("qId", "501").putExtra("dId", "5011");
        return Ui.start(LyricsTrainGameActivity.class, intent);
    }

    static int position() {
        // The media player reports a long in milliseconds, which is narrowed to int here.
        return (int) GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
    }

    static void key(LyricsTrainGameActivity game, int keyCode) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The 250 ms of looper time after each pair runs posted work and spaces presses apart, so
        // each call counts as its own press. The first test's raw dispatches skip this wait to
        // make a quick double press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static String text(LyricsTrainGameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void theLinesFollowTheSongKeysAnswerAndDoneOpensTheResultWithItsRanking() {
        LyricsTrainGameActivity game = game();
        RecyclerView rv = game.findViewById(R.id.rv);
        StandardGSYVideoPlayer player = game.findViewById(R.id.videoPlayer);
        // The game is checked only once the subtitle adapter is set and the player is playing.
        assertTrue(Ui.running(() -> rv.getAdapter() != null && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 15000, 10));
        LyricsGameRvAdapter adapter = (LyricsGameRvAdapter) rv.getAdapter();
        assertEquals("Love Every Day", text(game, R.id.tv_title));

        // line 1 (shifted by 500 ms: 1.0-3.0 s)
        assertTrue(Ui.running(() -> adapter.getSuperSrtList().get(0).isCurrentSentence, 10000, 50));
        // The first lyric offers love under UP. UP scores 10 (shown as 010), fills 1 of 3 gaps and
        // loads the next word, star, on the left.
        assertEquals("love", text(game, R.id.tv_answer_top));
        key(game, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("010", text(game, R.id.tv_score_led));
        assertEquals("1/3", text(game, R.id.tv_gaps));
        assertEquals("star", text(game, R.id.tv_answer_left));
        // RIGHT is wrong for star: the score stays 010 and the red count becomes 1. star stays on
        // offer, so the blank is still open.
        key(game, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("010", text(game, R.id.tv_score_led));
        assertEquals("1", text(game, R.id.tv_red_incorrectness));
        assertEquals("star", text(game, R.id.tv_answer_left));

        // line 3 starts with the blank of line 2 open: the song pauses, counts down 3 s, replays line 2
        assertTrue(Ui.running(() -> game.findViewById(R.id.tv_blanks_countDown).getVisibility() == View.VISIBLE, 15000, 50));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // After the 3 s countdown the song plays again from the second lyric, at a position
        // between 4000 and 6000 ms.
        assertTrue(Ui.running(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING && position() < 6000, 15000, 50));
        assertTrue(position() >= 4000);
        // a second press before the next question loads counts nothing
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        key(game, KeyEvent.KEYCODE_DPAD_LEFT);
        // The raw LEFT answered star correctly, but the replayed blank added only 8 (10 → 18),
        // while the red count stayed 1.
        assertEquals("2/3", text(game, R.id.tv_gaps));
        assertEquals("1", text(game, R.id.tv_red_incorrectness));
        assertEquals("018", text(game, R.id.tv_score_led));
        // The last blank adds a full 10: 18 → 28 and 3/3.
        key(game, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("3/3", text(game, R.id.tv_gaps));
        assertEquals("028", text(game, R.id.tv_score_led));

        // the song ends with every blank filled: the done dialog
        assertTrue(Ui.running(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000, 50));
        Dialog done = ShadowDialog.getLatestDialog();
        // With every gap filled, the song's end shows the done dialog, and btn_endPractice
        // finishes the game and opens the result.
        done.findViewById(R.id.btn_endPractice).performClick();
        assertTrue(game.isFinishing());
        LyricsResultActivity result = Ui.next(game, LyricsResultActivity.class);
        // The result carries the game's 28 points.
        assertEquals("28", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("100%", ((TextView) result.findViewById(R.id.tv_accuracy)).getText().toString());
        RecyclerView ranking = result.findViewById(R.id.rv);
        // The ranking shows three rows. This score of 28 sits in the second row, below a row
        // holding 40.
        assertTrue(Ui.until(() -> ranking.getChildCount() == 3, 10000));
        List<String> second = Ui.texts(ranking.getChildAt(1));
        assertTrue(second.contains("28"));
        assertTrue(Ui.texts(ranking.getChildAt(0)).contains("40"));
    }

    @Test
    public void theReplayLightsTheLinesWithTheAnswersFilledInGreen() {
        // Taken before the screen starts, so subtitle threads left by earlier tests are excluded
        // below.
        Set<Thread> before = subtitleThreads();
        Intent intent = new Intent().putExtra("qId", "501").putExtra("dId", "5011");
        LyricsReplayActivity replay = Ui.start(LyricsReplayActivity.class, intent);
        ViewGroup left = replay.findViewById(R.id.ll_left);
        ViewGroup right = replay.findViewById(R.id.ll_right);
        assertTrue(Ui.running(() -> " love ".equals(word(left, 1).getText().toString()), 15000, 50));
        assertEquals(" I ", word(left, 0).getText().toString());
        assertEquals(LyricsTriangle.TriangleColor.GREED, word(left, 1).getTriangleColor());
        assertEquals(LyricsTriangle.TriangleColor.GONE, word(left, 0).getTriangleColor());
        assertTrue(Ui.running(() -> " star ".equals(word(right, 3).getText().toString()), 15000, 50));

        // Only key-down events are sent. The first DPAD_CENTER pauses the song and the second
        // resumes it.
        replay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(GSYVideoManager.instance().isPlaying());
        replay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(Ui.running(() -> GSYVideoManager.instance().isPlaying(), 5000, 10));

        // replaying again: the new subtitle thread replaces the first one
        Set<Thread> first = subtitleThreads();
        first.removeAll(before);
        // Exactly one subtitle thread is new after the first play. Back opens the dialog, whose
        // btn_replay starts the song again.
        assertEquals(1, first.size());
        replay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_replay).performClick();
        // First some live subtitle thread must lie outside the first set, meaning a new one
        // started. Then, within 2000 ms, none of the first set may still be alive.
        assertTrue(Ui.running(() -> !first.containsAll(subtitleThreads()), 15000, 50));
        assertTrue(Ui.running(() -> java.util.Collections.disjoint(first, subtitleThreads()), 2000, 50));

        replay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_endPractice).performClick();
        assertTrue(replay.isFinishing());
        // End practice finishes the replay with the game's submit result code.
        assertEquals(LyricsTrainGameActivity.START_ACTIVITY_FOR_RESULT_RESULT_CODE_SUBMIT, shadowOf(replay).getResultCode());
    }

    private static Set<Thread> subtitleThreads() {
        return threads(LyricsReplayActivity.class, "$SubtitleHelper$SubtitleThread");
    }

    /** the live threads of these nested classes of a screen */
    private static Set<Thread> threads(Class<?> screen, String... nested) {
        Set<Thread> threads = new HashSet<>();
        // A thread matches only when its class name is the screen's name plus a listed suffix, so
        // plain Thread objects and other screens' threads never match. getAllStackTraces lists
        // only live threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (String name : nested) {
                if (thread.getClass().getName().equals(screen.getName() + name)) threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void theResultSaysWhenTheServerFails() {
        try {
            servers.down = true;
            // With servers.down the result screen's request fails and shows network_error. The
            // finally block restores the flag even when the assertion fails.
            Ui.start(LyricsResultActivity.class, new Intent().putExtra("dId", "5011").putExtra("remainTime", 10));
            assertTrue(Ui.until(() -> org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.network_error).equals(Ui.toast()), 5000));
        } finally {
            servers.down = false;
        }
    }

    private static LyricsTextView word(ViewGroup line, int index) {
        // getChildAt returns null past the last child, and the cast throws ClassCastException for
        // any other view type.
        return (LyricsTextView) line.getChildAt(index);
    }

    @Test
    public void thePhoneAsksForHelpAndPausesTheGameAndBackUnlocksTheKeys() throws Exception {
        String[] songThreads = {"$SubtitleHelper$SubtitleThread", "$ScoreHelper$ProgressThread"};
        // Song threads already alive are recorded first, so the later count of two covers only
        // this game's two threads.
        Set<Thread> others = threads(LyricsTrainGameActivity.class, songThreads);
        try (Phone phone = new Phone("127.0.0.1", "127.0.0.2", "Phone")) {
            LyricsTrainGameActivity game = game();
            phone.send(25, null);
            // Message 25 binds the phone, and the test then waits for TvApp.isBindPhone.
            assertTrue(Ui.until(() -> TvApp.isBindPhone, 5000));
            StandardGSYVideoPlayer player = game.findViewById(R.id.videoPlayer);
            assertTrue(Ui.running(() -> ((RecyclerView) game.findViewById(R.id.rv)).getAdapter() != null
                    && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 15000, 10));

            // 35: the help guide, a page a key, then the song goes on
            phone.send(35, null);
            String firstPage = game.getString(R.string.lyrics_guide_1);
            assertTrue(Ui.until(() -> Ui.texts(game.getWindow().getDecorView()).contains(firstPage), 5000));
            assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
            // While the guide shows, each key turns a page and answers no blank, so the gap count
            // stays 0/3. After five more pages the last guide page is gone, the song plays and the
            // red count is still 0.
            key(game, KeyEvent.KEYCODE_DPAD_LEFT);
            assertTrue(Ui.texts(game.getWindow().getDecorView()).contains(game.getString(R.string.lyrics_guide_2)));
            assertEquals("0/3", text(game, R.id.tv_gaps));
            for (int i = 0; i < 5; i++) key(game, KeyEvent.KEYCODE_DPAD_LEFT);
            assertFalse(Ui.texts(game.getWindow().getDecorView()).contains(game.getString(R.string.lyrics_guide_6)));
            assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
            assertEquals("0", text(game, R.id.tv_red_incorrectness));

            // 34 -3: the pause dialog, and the TV tells the phone; -4: it goes on
            phone.send(34, -3);
            assertTrue(Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
            assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
            // -3 pauses the song and sends the phone a 400 message with body -103. -4 closes the
            // dialog and resumes, answering -102 exactly once: no further 400 message arrives
            // within 500 ms.
            assertEquals(-103, phone.receive(400, 5000).getBody());
            phone.send(34, -4);
            assertTrue(Ui.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
            assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
            assertEquals(-102, phone.receive(400, 5000).getBody());
            assertNull("one answer to -4", phone.receive(400, 500));

            // BACK unlocks the D-pad: a key no longer answers
            key(game, KeyEvent.KEYCODE_BACK);
            // After BACK, UP changes neither the gap count nor the red count.
            assertEquals("方向键已解锁", Ui.toast());
            key(game, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals("0/3", text(game, R.id.tv_gaps));
            assertEquals("0", text(game, R.id.tv_red_incorrectness));

            // a restart from the pause dialog: the new song's threads replace the old ones
            Set<Thread> first = threads(LyricsTrainGameActivity.class, songThreads);
            first.removeAll(others);
            // The two new threads, one per listed class, belong to this game. The restart must
            // replace both.
            assertEquals(2, first.size());
            phone.send(34, -3);
            assertTrue(Ui.until(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_restartPractice).performClick();
            assertTrue(Ui.running(() -> !first.containsAll(threads(LyricsTrainGameActivity.class, songThreads)), 15000, 50));
            assertTrue(Ui.running(() -> java.util.Collections.disjoint(first, threads(LyricsTrainGameActivity.class, songThreads)), 2000, 50));
        }
    }

    @Test
    public void withNoDifficultyTheGameToastsAndStartsNothing() {
        int requests = servers.requestCount();
        // Without dId the game shows its failure toast at once, sends no request within the next
        // 500 ms and leaves the player in its normal state.
        LyricsTrainGameActivity game = Ui.start(LyricsTrainGameActivity.class, new Intent().putExtra("qId", "501"));
        assertEquals("获取资源失败，请重试", Ui.toast());
        Ui.until(() -> false, 500);
        assertEquals(requests, servers.requestCount());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, ((StandardGSYVideoPlayer) game.findViewById(R.id.videoPlayer)).getCurrentState());
    }
}
