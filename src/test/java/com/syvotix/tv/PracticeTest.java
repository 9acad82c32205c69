package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.standin.Phone;
import com.syvotix.tv.activity.UploadActivity;
import com.syvotix.tv.activity.VideoPlayActivity;
import com.syvotix.tv.activity.VideoPracticeActivity;
import com.syvotix.tv.bean.GetCategoryInfoBeanNew;
import com.syvotix.tv.bean.PracticeStatusBean;
import com.syvotix.tv.view.DialogBindPhone;
import com.syvotix.tv.view.PracticeFocusView;
import com.syvotix.tv.view.TvInteractionGSYVideoPlayer;
import com.syvotix.xunfei.bean.SubtitleColorBean;
import com.syvotix.xunfei.util.ParseUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Practice a video with the phone as microphone, upload and score. */
public class PracticeTest extends TvTest {

    /**
     * True only when the player both holds this video and is playing it; the id alone changes
     * before playback starts.
     */
    private static boolean playing(TvInteractionGSYVideoPlayer player, int videoId) {
        return player.getVideoId() == videoId && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    /**
     * A remote key sends both down and up, and the screens may act on either one.
     */
    private static void key(android.app.Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void theVideoPlaysByQidAndTheThumbnailsAndKeysSwitchVideos() throws Exception {
        GetCategoryInfoBeanNew.BodyBean category = new Gson().fromJson("{\"CatID\":33,\"VideoList\":["
                + "{\"VideoID\":101,\"VideoImg\":\"/img/v101.png\"},{\"VideoID\":104,\"VideoImg\":\"/img/v104.png\"},"
                + "{\"VideoID\":107,\"VideoImg\":\"/img/v107.png\"}]}", GetCategoryInfoBeanNew.BodyBean.class);
        // The qid is passed as a String, while the category's VideoIDs are numbers.
        Intent intent = new Intent().putExtra("qid", "101").putExtra("GET_CATEGORY_INFO_BEAN", category);
        VideoPlayActivity play = Ui.start(VideoPlayActivity.class, intent);
        TvInteractionGSYVideoPlayer player = play.findViewById(R.id.videoPlayer);
        assertTrue(Ui.running(() -> playing(player, 101), 10000, 10));

        RecyclerView thumbnails = play.findViewById(R.id.recyclerView_videoList);
        assertTrue(Ui.until(() -> thumbnails.getChildCount() == 3, 5000));
        thumbnails.getChildAt(1).performClick();
        assertTrue(Ui.running(() -> playing(player, 104), 10000, 10));
        TextView english = play.findViewById(R.id.textView_English);
        assertTrue(Ui.running(() -> "Where is the station?".equals(english.getText().toString()), 10000, 50));

        // the mask hides 3 s after the last key; then RIGHT and the phone's LEFT switch videos
        assertTrue(Ui.until(() -> play.findViewById(R.id.linearLayout_mask).getVisibility() == View.GONE, 8000));
        key(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(Ui.running(() -> playing(player, 107), 10000, 10));
        try (Phone phone = new Phone("127.0.0.1", "127.0.0.2", "Phone")) {
            phone.send(24, KeyEvent.KEYCODE_DPAD_LEFT);
            // Waits for the switch away from 107 first, then checks that LEFT went to the previous
            // video in the list.
            assertTrue(Ui.running(() -> player.getVideoId() != 107, 10000, 10));
            assertEquals(104, player.getVideoId());
        }
        assertTrue(Ui.running(() -> playing(player, 104), 10000, 10));
        // OK pauses the video that is playing.
        key(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(GSYVideoManager.instance().isPlaying());

        // DOWN shows the mask; its button opens the practice of the video that plays
        key(play, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(Ui.until(() -> play.findViewById(R.id.linearLayout_mask).getVisibility() == View.VISIBLE, 2000));
        play.findViewById(R.id.button_beginPractice).performClick();
        // Only the intent is checked here; the practice screen itself is not built.
        Intent practice = shadowOf(play).getNextStartedActivity();
        assertEquals(VideoPracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(104, practice.getIntExtra("videoId", 0));
    }

    @Test
    public void withNoQidTheVideoScreenToasts() {
        // A null intent has no qid.
        Ui.start(VideoPlayActivity.class, null);
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.unknown_error), Ui.toast());
    }

    @Test
    public void eachScoredWordColoursItsOwnPlaceInTheTitle() {
        SubtitleColorBean bean = new SubtitleColorBean();
        // The same word three times. Its places are "Oh" 0–2, "oh" 6–8 and "oh" 12–14, and the
        // third score (0) must colour 12–14, not the first match.
        bean.title = "Oh... oh... oh!";
        bean.data = new ArrayList<>(Arrays.asList(new SubtitleColorBean.DataBean("oh", 5),
                new SubtitleColorBean.DataBean("oh", 5), new SubtitleColorBean.DataBean("oh", 0)));
        SpannableString colored = ParseUtil.getColorSpan(bean);
        assertEquals(1, colored.getSpans(6, 8, ForegroundColorSpan.class).length);
        ForegroundColorSpan[] last = colored.getSpans(12, 14, ForegroundColorSpan.class);
        assertEquals(1, last.length);
        // A score of 0 colours the word red.
        assertEquals(0xFFFF0000, last[0].getForegroundColor());
    }

    @Test
    public void practiceAndUploadSayWhyWhenTheServerFails() throws Exception {
        String networkError = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.network_error);
        PracticeStatusBean page = new PracticeStatusBean();
        page.videoId = 1011;
        page.hasRecord = true;
        page.score = "80";
        // Puts a recording for page 1011 in place, so the upload has a file to send.
        Phone.record(new File(com.syvotix.network.LANCommunication.getServerDir()), 1011);
        try {
            servers.down = true;
            Ui.start(VideoPracticeActivity.class, new Intent().putExtra("videoId", 101));
            assertTrue(Ui.until(() -> networkError.equals(Ui.toast()), 5000));
            // Clears the first toast so the next wait cannot match it.
            ShadowToast.reset();
            Ui.start(UploadActivity.class, new Intent().putExtra("big_video_id", "101").putExtra("all_page_info", new PracticeStatusBean[]{page}));
            assertTrue(Ui.until(() -> networkError.equals(Ui.toast()), 5000));
        } finally {
            // The servers are shared by every test in the class, so they are brought back up even
            // when an assertion fails.
            servers.down = false;
        }
        // With the servers up, an unknown video id toasts this text.
        Ui.start(UploadActivity.class, new Intent().putExtra("big_video_id", "999").putExtra("all_page_info", new PracticeStatusBean[]{page}));
        assertTrue(Ui.until(() -> "视频不存在".equals(Ui.toast()), 5000));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(android.app.Activity activity, int practiceView) {
        return activity.findViewById(practiceView).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null once the dialog is dismissed; the bind check below relies on that.
     */
    private static DialogBindPhone bindDialog(VideoPracticeActivity practice) {
        for (Fragment fragment : practice.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogBindPhone) return (DialogBindPhone) fragment;
        }
        return null;
    }

    @Test
    public void practiceWithThePhoneRecordsScoresAndUploads() throws Exception {
        // Cleared so this screen starts with no phone bound and shows the bind dialog.
        TvApp.isBindPhone = false;
        File recordings = Files.createTempDirectory("phone").toFile();
        try (Phone phone = new Phone("127.0.0.1", "127.0.0.2", "Phone")) {
            VideoPracticeActivity practice = Ui.start(VideoPracticeActivity.class, new Intent().putExtra("videoId", 101));
            ViewPager pager = practice.findViewById(R.id.viewPager);
            assertTrue(Ui.running(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 10000, 10));
            // the first page shows once both the list and the video info have answered
            assertTrue(Ui.running(() -> "Nice to meet you.".equals(text(practice, R.id.textView_English)), 10000, 10));

            // no phone bound: after 1 s the dialog with the remote app's QR code; binding closes it
            assertTrue(Ui.running(() -> bindDialog(practice) != null && bindDialog(practice).getDialog().isShowing(), 5000, 100));
            assertNotNull(((android.widget.ImageView) bindDialog(practice).getDialog().findViewById(R.id.imageView_jelly)).getDrawable());
            phone.send(25, null);
            assertTrue(Ui.until(() -> bindDialog(practice) == null, 5000));
            // After the bind, the phone is told the current page, which is sentence 1011.
            assertTrue(phone.receive(26, 5000).getBody().toString().contains("\"VID\":1011"));

            // page 1: the recording lands, play and delete show; the phone's score shows, words coloured
            assertTrue(phone.sendRecording(Phone.record(recordings, 1011), 5000));
            assertTrue(Ui.until(() -> shows(practice, R.id.practiceView_play), 5000));
            assertTrue(shows(practice, R.id.practiceView_delete));
            assertFalse(shows(practice, R.id.practiceView_press));
            // The count of recorded pages, 1 of 3.
            assertEquals("已完成（1/3）", ((PracticeFocusView) practice.findViewById(R.id.practiceView_completed)).getViewHolder().mTextViewTitle.getText().toString());
            // Word scores 5, 4, 4, 5 show as 90. Every pair here fits the average times 20:
            // 4,4,4,4 gives 80, 5×5 gives 100 and 3,3,3,3 gives 60.
            phone.sendScore("Nice to meet you.", "1011", 5, 4, 4, 5);
            assertTrue(Ui.until(() -> "90分".equals(text(practice, R.id.textView_dialog_score)), 5000));
            assertTrue(((TextView) practice.findViewById(R.id.textView_English)).getText() instanceof Spanned);

            practice.findViewById(R.id.practiceView_completed).performClick();
            // Finishing with pages missing names the first page without a recording.
            assertEquals("检测到第2个录音文件不完整，请重新录制", Ui.toast());

            // page 2: a late score of page 1 stays with page 1
            pager.setCurrentItem(1);
            assertTrue(Ui.running(() -> "How are you today?".equals(text(practice, R.id.textView_English)), 5000, 50));
            // A late score for page 1 arrives while page 2 shows.
            phone.sendScore("Nice to meet you.", "1011", 3, 3, 3, 3);
            // A plain 500 ms wait, so a wrongly applied score would have had time to show.
            Ui.until(() -> false, 500);
            assertEquals("How are you today?", text(practice, R.id.textView_English));
            assertEquals("", text(practice, R.id.textView_dialog_score));
            assertTrue(phone.sendRecording(Phone.record(recordings, 1012), 5000));
            assertTrue(Ui.until(() -> shows(practice, R.id.practiceView_play), 5000));
            phone.sendScore("How are you today?", "1012", 4, 4, 4, 4);
            assertTrue(Ui.until(() -> "80分".equals(text(practice, R.id.textView_dialog_score)), 5000));

            // page 3: record, delete, record again
            pager.setCurrentItem(2);
            assertTrue(Ui.running(() -> shows(practice, R.id.practiceView_press), 5000, 50));
            assertTrue(phone.sendRecording(Phone.record(recordings, 1013), 5000));
            assertTrue(Ui.until(() -> shows(practice, R.id.practiceView_delete), 5000));
            practice.findViewById(R.id.practiceView_delete).performClick();
            assertTrue(shows(practice, R.id.practiceView_press));
            // Delete also removes the recording from the record directory.
            assertFalse(new File(practice.getExternalFilesDir("record"), "1013.wav").exists());
            assertTrue(phone.sendRecording(Phone.record(recordings, 1013), 5000));
            assertTrue(Ui.until(() -> shows(practice, R.id.practiceView_play), 5000));
            phone.sendScore("I am fine, thank you.", "1013", 5, 5, 5, 5, 5);
            assertTrue(Ui.until(() -> "100分".equals(text(practice, R.id.textView_dialog_score)), 5000));

            pager.setCurrentItem(0);
            // Page 1 now shows 60: the later score replaced its 90.
            assertTrue(Ui.running(() -> "60分".equals(text(practice, R.id.textView_dialog_score)), 5000, 50));
            assertTrue(((TextView) practice.findViewById(R.id.textView_English)).getText() instanceof Spanned);

            // every page recorded and scored: the upload, which the server scores
            assertEquals("立即发布（3/3）", ((PracticeFocusView) practice.findViewById(R.id.practiceView_completed)).getViewHolder().mTextViewTitle.getText().toString());
            practice.findViewById(R.id.practiceView_completed).performClick();
            UploadActivity upload = Ui.next(practice, UploadActivity.class);
            assertTrue(Ui.until(() -> upload.findViewById(R.id.layout_dialog_succeed).getVisibility() == View.VISIBLE, 10000));
            // The score on the upload screen is the server's score, not the pages' scores.
            assertTrue(Ui.running(() -> "80".equals(text(upload, R.id.textView_dialog_score)), 5000, Ui.FRAME));
            assertEquals("发音很棒，继续保持！", text(upload, R.id.textView_dialog_description));
            assertEquals(upload.getString(R.string.upload_succeed), text(upload, R.id.textView_upload_status));
            // The server holds each page's recording under the big video id and the page id.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(recordings, "1012.wav").toPath()),
                    servers.api.recordings.get("0/101/1012.wav")));

            upload.findViewById(R.id.button_dialog_ok).performClick();
            // OK on the result dialog moves focus to the back-home button.
            assertTrue(upload.findViewById(R.id.button_backHome).isFocused());
            upload.findViewById(R.id.button_backHome).performClick();
            assertTrue(upload.isFinishing());
            // Robolectric does not hand a result between activities that were built separately, so
            // receiveResult delivers it. Practice finishes on an upload success.
            assertEquals(VideoPracticeActivity.RESULT_CODE_UPLOAD_SUCCEED, shadowOf(upload).getResultCode());
            shadowOf(practice).receiveResult(shadowOf(practice).getNextStartedActivityForResult().intent,
                    VideoPracticeActivity.RESULT_CODE_UPLOAD_SUCCEED, null);
            assertTrue(practice.isFinishing());
        }
    }
}
