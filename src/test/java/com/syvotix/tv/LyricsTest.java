package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.tv.activity.LyricsResultActivity;
import com.syvotix.tv.activity.LyricsTrainGameActivity;
import com.syvotix.tv.adapter.LyricsGameRvAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The lyrics fill-in game, its result and ranking, and its replay. */
public class LyricsTest extends TvTest {

    static LyricsTrainGameActivity game() {
        Intent intent = new Intent().putExtra("qId", "501").putExtra("dId", "5011");
        return Ui.start(LyricsTrainGameActivity.class, intent);
    }

    static int position() {
        return (int) GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
    }

    static void key(LyricsTrainGameActivity game, int keyCode) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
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
        assertTrue(Ui.running(() -> rv.getAdapter() != null && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 15000, 10));
        LyricsGameRvAdapter adapter = (LyricsGameRvAdapter) rv.getAdapter();
        assertEquals("Love Every Day", text(game, R.id.tv_title));

        // line 1 (shifted by 500 ms: 1.0-3.0 s)
        assertTrue(Ui.running(() -> adapter.getSuperSrtList().get(0).isCurrentSentence, 10000, 50));
        assertEquals("love", text(game, R.id.tv_answer_top));
        key(game, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("010", text(game, R.id.tv_score_led));
        assertEquals("1/3", text(game, R.id.tv_gaps));
        assertEquals("star", text(game, R.id.tv_answer_left));
        key(game, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("010", text(game, R.id.tv_score_led));
        assertEquals("1", text(game, R.id.tv_red_incorrectness));
        assertEquals("star", text(game, R.id.tv_answer_left));

        // line 3 starts with the blank of line 2 open: the song pauses, counts down 3 s, replays line 2
        assertTrue(Ui.running(() -> game.findViewById(R.id.tv_blanks_countDown).getVisibility() == View.VISIBLE, 15000, 50));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertTrue(Ui.running(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING && position() < 6000, 15000, 50));
        assertTrue(position() >= 4000);
        key(game, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("2/3", text(game, R.id.tv_gaps));
        assertEquals("018", text(game, R.id.tv_score_led));
        key(game, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("3/3", text(game, R.id.tv_gaps));
        assertEquals("028", text(game, R.id.tv_score_led));

        // the song ends with every blank filled: the done dialog
        assertTrue(Ui.running(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000, 50));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_endPractice).performClick();
        assertTrue(game.isFinishing());
        LyricsResultActivity result = Ui.next(game, LyricsResultActivity.class);
        assertEquals("28", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("100%", ((TextView) result.findViewById(R.id.tv_accuracy)).getText().toString());
        RecyclerView ranking = result.findViewById(R.id.rv);
        assertTrue(Ui.until(() -> ranking.getChildCount() == 3, 10000));
        List<String> second = Ui.texts(ranking.getChildAt(1));
        assertTrue(second.contains("28"));
        assertTrue(Ui.texts(ranking.getChildAt(0)).contains("40"));
    }
}
