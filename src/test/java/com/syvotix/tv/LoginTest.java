/*
 * Robolectric tests of QR-code login and of what sends the user to it: a home card clicked without
 * a token, a token the server rejects, and the change-user button. A further test checks that a
 * failed QR request shows the fail image and limits retries. Account state is seeded and read
 * through SpHelper, and seeding happens before home() creates the screens. The @After method sets
 * servers.down back to false, so a test that fails midway does not leave the server down for the
 * next test. firstCard() and find() locate the first CardItemViewSmall on home page 1 by a
 * depth-first walk of the view tree.
 */
package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotix.standin.Phone;
import com.syvotix.tv.activity.LoginAccountActivityNew;
import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.view.CardItemViewSmall;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** QR-code login, its gate on the home's cards, re-login and change of user. */
public class LoginTest extends TvTest {

    @After
    public void serversUp() {
        servers.down = false;
    }

    static View firstCard(MainActivity main) {
        ViewGroup page = HomeTest.page(main, 1);
        // Page 1 must come to hold a card within 10000 ms before the second search returns it.
        assertTrue(Ui.until(() -> find(page, CardItemViewSmall.class) != null, 10000));
        return find(page, CardItemViewSmall.class);
    }

    static View find(View view, Class<?> type) {
        // Pre-order and depth-first: the view itself is tested, then its children in index order,
        // so the first match wins. The result is null when nothing in the subtree has the type.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aCardWithNoTokenAsksForLoginAndTheScannedCodeLogsIn() throws Exception {
        MainActivity main = HomeTest.home();
        // With no token saved, the click shows the login prompt and opens the login screen instead
        // of the content.
        firstCard(main).performClick();
        assertEquals("请先登录，查看更多精彩内容", ShadowToast.getTextOfLatestToast());
        LoginAccountActivityNew login = Ui.next(main, LoginAccountActivityNew.class);

        ImageView qr = login.findViewById(R.id.iv_qr);
        assertTrue(Ui.until(() -> qr.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are copied as in GuideRegisterTest.scan, once the drawable has become a
        // BitmapDrawable.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String scanned = Phone.scan(pixels, code.getWidth(), code.getHeight());

        // before the phone confirms, the poll keeps waiting
        Ui.running(() -> false, 1500, 100);
        assertFalse(login.isFinishing());
        // Until the phone confirms, the login screen stays open and the token reads as the empty
        // string.
        assertEquals("", SpHelper.getToken());

        // After confirmation the screen finishes and saves Lily's token, name and picture, with
        // the VIP flag false.
        assertTrue(Phone.confirmLogin(scanned, 1));
        assertTrue(Ui.running(login::isFinishing, 10000, 100));
        assertEquals("token-lily", SpHelper.getToken());
        assertEquals("Lily", SpHelper.getUserName());
        assertEquals("https://api.lessonhub.example/img/user1.png", SpHelper.getUserPic());
        assertFalse(SpHelper.getIsVip());
        assertEquals(login.getString(R.string.hint_login_success), ShadowToast.getTextOfLatestToast());
        Ui.next(login, MainActivity.class);
    }

    @Test
    public void anExpiredTokenSendsTheUserBackToLogin() {
        // The server rejects this token, so the app clears it to empty, shows relogin and starts
        // the login. The start is read from the application's shadow, not from an activity's.
        SpHelper.saveToken("expired-token");
        HomeTest.home();
        assertTrue(Ui.until(() -> "".equals(SpHelper.getToken()), 10000));
        Ui.until(() -> false, 200);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.relogin), Ui.toast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginAccountActivityNew.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aFailedQrRequestShowsTheFailImageAndLimitsRetries() {
        // Set before the screen starts, so the very first QR request fails; the toast shows
        // response code 503.
        servers.down = true;
        LoginAccountActivityNew login = Ui.start(LoginAccountActivityNew.class, null);
        ImageView qr = login.findViewById(R.id.iv_qr);
        assertTrue(Ui.until(() -> qr.getDrawable() != null, 10000));
        assertTrue(qr.isClickable());
        assertEquals("response is failed, and the code is : 503", Ui.toast());
        Drawable fail = login.getResources().getDrawable(R.drawable.load_qrcode_fail);
        // The fail image is recognised by a bitmap width equal to that of load_qrcode_fail.
        assertEquals(((BitmapDrawable) fail).getBitmap().getWidth(), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        int requests = servers.requestCount();

        // The first click retries, which shows up as a new request. After 3 s of looper time, a
        // second click only shows qrcode_refresh_click_hint.
        qr.performClick();
        assertTrue(Ui.until(() -> servers.requestCount() > requests, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        qr.performClick();
        assertEquals(login.getString(R.string.qrcode_refresh_click_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeUserLogsOutAndOpensTheLogin() {
        SpHelper.saveToken("token-tom");
        SpHelper.saveUserName("Tom");
        // A saved token and name make the top bar show Tom. Change user clears both to empty and
        // opens the login.
        MainActivity main = HomeTest.home();
        assertTrue(Ui.texts(main.findViewById(R.id.topBarView)).contains("Tom"));
        main.findViewById(R.id.button_change_user).performClick();
        assertEquals("", SpHelper.getToken());
        assertEquals("", SpHelper.getUserName());
        Ui.next(main, LoginAccountActivityNew.class);
    }
}
