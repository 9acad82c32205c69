/*
 * Robolectric tests for the first-run guide screen and the phone-number register screen, driven
 * through their views and checked against SharedPreferences through SpHelper and against the
 * requests recorded by the shared servers object. Two helpers feed the tests. One reads a QR code
 * back out of an ImageView's bitmap. The other fetches over HTTPS the SMS code the server issued
 * for a number, so a test can enter either the right code or a surely wrong one. The register test
 * depends on the order of its steps: request a code, try a wrong code, try again with
 * servers.down, then register with the real code.
 */
package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.standin.Phone;
import com.syvotix.tv.activity.GuideActivity;
import com.syvotix.tv.activity.LoginAccountActivityNew;
import com.syvotix.tv.activity.RegisterActivity;
import com.syvotix.tv.util.ChannelUtil;
import com.syvotix.tv.util.SpHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/** The guide video and the SMS register. */
public class GuideRegisterTest extends TvTest {

    /**
     * Copies the bitmap into an int array of width × height pixels, with a row stride equal to the
     * width, and hands it to Phone.scan to decode the text. The cast throws ClassCastException if
     * the drawable is not a BitmapDrawable.
     */
    private static String scan(ImageView view) throws Exception {
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return Phone.scan(pixels, code.getWidth(), code.getHeight());
    }

    /**
     * Parses the whole response body as one JSON object and returns its code member as a string.
     * If that member is absent, Gson's get returns null and the call throws NullPointerException.
     */
    private static String smsCode(String phone) throws Exception {
        URL url = new URL("https://ies.tvapp.example/standin/sms?Phone=" + phone);
        return new com.google.gson.Gson().fromJson(new InputStreamReader(url.openStream()), JsonObject.class).get("code").getAsString();
    }

    @Test
    public void theGuideLoopsItsVideoShowsTheRemoteAppsCodeAndClosesOnOk() throws Exception {
        // Cleared first so that a count of exactly two talktv.mp4 requests means the guide fetched
        // the video again after it ended, not that an earlier test did.
        servers.requests.clear();
        GuideActivity guide = Ui.start(GuideActivity.class, null);
        // Opening the guide must store true under GUIDE_VIDEO_ACTIVITY in the sp_helper
        // preferences, which default to false.
        assertTrue(guide.getSharedPreferences("sp_helper", Context.MODE_PRIVATE).getBoolean(GuideActivity.GUIDE_VIDEO_ACTIVITY, false));
        StandardGSYVideoPlayer player = guide.findViewById(R.id.GSYVideoPlayer);
        assertTrue(Ui.running(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 10000, 10));
        // it ends and starts again
        assertTrue(Ui.running(() -> new ArrayList<>(servers.requests).stream().filter(r -> r.endsWith("/video/app/talktv.mp4")).count() == 2
                && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 20000, 100));
        // The QR image must decode to the remote-control app's link.
        assertEquals("https://fir.im/tvremote", scan(guide.findViewById(R.id.imageView_QRCode)));
        guide.findViewById(R.id.button_ok).performClick();
        // OK finishes the guide at once, with no looper time needed.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aNewPhoneRegistersWithTheSmsCode() throws Exception {
        RegisterActivity register = Ui.start(RegisterActivity.class, null);
        // The register QR code ends with the build's channel number as its search value.
        assertTrue(scan(register.findViewById(R.id.iv_qrCode)).endsWith("search=" + ChannelUtil.getChannelNum()));
        ((EditText) register.findViewById(R.id.editText_Phone)).setText("13912345678");
        register.findViewById(R.id.button_getVerifyCode).performClick();
        assertTrue(Ui.until(() -> "验证码发送成功".equals(Ui.toast()), 5000));
        // After a sent code the button stays disabled, with a label starting 已发送(, so another
        // request cannot follow at once.
        assertFalse(register.findViewById(R.id.button_getVerifyCode).isEnabled());
        assertTrue(((Button) register.findViewById(R.id.button_getVerifyCode)).getText().toString().startsWith("已发送("));

        ((EditText) register.findViewById(R.id.editText_VerifyCode)).setText("000000".equals(smsCode("13912345678")) ? "111111" : "000000");
        ((EditText) register.findViewById(R.id.editText_Password)).setText("secret1");
        // The code typed is whichever of 000000 and 111111 differs from the real one, so this
        // attempt is always wrong and the screen must stay open.
        register.findViewById(R.id.button_Register).performClick();
        assertTrue(Ui.until(() -> "验证码错误".equals(Ui.toast()), 5000));
        assertFalse("a wrong code is refused", register.isFinishing());
        try {
            // The finally block restores servers.down even if the assertion throws; otherwise the
            // last attempt and later tests would find the server down.
            servers.down = true;
            register.findViewById(R.id.button_Register).performClick();
            assertTrue(Ui.until(() -> "网络异常".equals(Ui.toast()), 5000));
        } finally {
            servers.down = false;
        }

        ((EditText) register.findViewById(R.id.editText_VerifyCode)).setText(smsCode("13912345678"));
        // With the real code the screen finishes and stores uid 3 and the name masked as
        // 139****5678, which keeps the first three and last four digits.
        register.findViewById(R.id.button_Register).performClick();
        assertTrue(Ui.until(register::isFinishing, 5000));
        assertEquals("注册成功", Ui.toast());
        assertEquals(3, SpHelper.getUid());
        assertEquals("139****5678", SpHelper.getUserName());
    }

    @Test
    public void aRegisteredOrEmptyPhoneIsRefusedAndGoLoginOpensTheLogin() {
        RegisterActivity register = Ui.start(RegisterActivity.class, null);
        // Neither an empty nor a five-digit number may reach the server: the request count taken
        // here must be unchanged afterwards.
        int requests = servers.requestCount();
        register.findViewById(R.id.button_getVerifyCode).performClick();
        assertEquals("手机号为空", Ui.toast());
        ((EditText) register.findViewById(R.id.editText_Phone)).setText("12345");
        register.findViewById(R.id.button_getVerifyCode).performClick();
        assertEquals("请输入正确的手机号", Ui.toast());
        assertEquals(requests, servers.requestCount());

        ((EditText) register.findViewById(R.id.editText_Phone)).setText("13800000001");
        // 13800000001 is already registered, so the server refuses it and the button is enabled
        // again, unlike after a successful send.
        register.findViewById(R.id.button_getVerifyCode).performClick();
        assertTrue(Ui.until(() -> "此手机号已注册".equals(Ui.toast()), 5000));
        assertTrue(Ui.until(() -> register.findViewById(R.id.button_getVerifyCode).isEnabled(), 5000));

        // goLogin finishes the register screen and starts the account login.
        register.findViewById(R.id.textView_goLogin).performClick();
        assertTrue(register.isFinishing());
        Ui.next(register, LoginAccountActivityNew.class);
    }

    @Test
    public void thePhoneIsTheKeyboardOfTheFocusedField() throws Exception {
        RegisterActivity register = Ui.start(RegisterActivity.class, null);
        EditText phoneField = register.findViewById(R.id.editText_Phone);
        assertTrue(phoneField.requestFocus());
        // the host's part: Robolectric's activity reports the focus that a test gives it
        shadowOf(register).setCurrentFocus(phoneField);
        // Phone is AutoCloseable, so try-with-resources closes it even when an assertion fails.
        try (Phone phone = new Phone("127.0.0.1", "127.0.0.2", "Phone")) {
            phone.send(25, null);
            // the TV has taken the bind (an earlier test may have left the address set)
            assertTrue(Ui.until(() -> "连接成功:Phone".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertEquals("127.0.0.2", TvApp.PhoneIp);
            // Message 32 carries text that must land in the focused field, which is why both focus
            // steps above come first.
            phone.send(32, "13900001111");
            assertTrue(Ui.until(() -> "13900001111".equals(phoneField.getText().toString()), 5000));
            // After message 31 the phone must receive a message 33 whose JSON body holds the
            // field's text.
            phone.send(31, null);
            Ui.until(() -> false, 300);
            assertTrue(phone.receive(33, 5000).getBody().toString().contains("\"text\":\"13900001111\""));
        }
    }
}
