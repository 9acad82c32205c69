/*
 * Robolectric tests of the launch path from the welcome screen to the home screen, of the home
 * pages and tab focus, of back handling and of the D-pad key throttle. home() advances the main
 * looper's clock past the welcome delay and returns the started MainActivity. page() reads a page
 * of MainActivity by reflection; LoginTest reuses both helpers. The category test walks
 * UrlConstants.HOME_CAT_IDS in order and pairs index i with the i-th tab view and with page i + 1,
 * because page 0 is the home page. It then checks each page against the category data held in
 * servers.api.
 */
package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.activity.NetworkErrorActivity;
import com.syvotix.tv.activity.WelcomeActivity;
import com.syvotix.tv.util.ChannelUtil;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.util.UrlConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Welcome, network error and home screens, against the API stand-in. */
public class HomeTest extends TvTest {

    /** the launcher's way in: the welcome screen, then the home screen 5 s later */
    static MainActivity home() {
        WelcomeActivity welcome = Ui.start(WelcomeActivity.class, null);
        // Idling 4900 ms starts no activity, and 100 ms more does, which pins the switch to the
        // home screen between 4900 and 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(welcome.isFinishing());
        return Ui.next(welcome, MainActivity.class);
    }

    @SuppressWarnings("unchecked")
    static RecyclerView page(MainActivity main, int index) {
        try {
            // mPageList is private, so it is read by reflection. A renamed field surfaces as an
            // AssertionError, and a bad index surfaces as IndexOutOfBoundsException.
            java.lang.reflect.Field pages = MainActivity.class.getDeclaredField("mPageList");
            pages.setAccessible(true);
            return ((List<RecyclerView>) pages.get(main)).get(index);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theHomeShowsTheServersBannersAndEachCategoryOnItsPage() {
        MainActivity main = home();
        // the build's channel (-Dchannel) reaches the app through its manifest
        assertEquals(System.getProperty("channel"), ChannelUtil.getChannel());
        // Without the VIP flag the foreign-teacher view is shown; aVipSeesNoForeignTeacherView
        // checks the other case.
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_foreign).getVisibility());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Page 0 must hold exactly three children whose texts include all four of these titles.
        assertTrue(Ui.until(() -> page(main, 0).getChildCount() == 3, 10000));
        assertTrue(Ui.texts(page(main, 0)).containsAll(List.of("美剧精选", "少儿英语", "电影对白", "TED 演讲")));

        JsonObject data = servers.api.data;
        // For each home id, the inner loop has no break, so the last server category with a
        // matching CatID is kept; the value stays null if none matches.
        for (int i = 0; i < UrlConstants.HOME_CAT_IDS.length; i++) {
            JsonObject category = null;
            for (JsonElement e : data.getAsJsonArray("categories")) {
                if (e.getAsJsonObject().get("CatID").getAsString().equals(UrlConstants.HOME_CAT_IDS[i])) {
                    category = e.getAsJsonObject();
                }
            }
            // Focusing a tab moves the pager to item i + 1, so this id array must stay in the same
            // order as HOME_CAT_IDS.
            main.findViewById(new int[]{R.id.tabView_1_Speech, R.id.tabView_2_Cartoon, R.id.tabView_3_job,
                    R.id.tabView_4_travel, R.id.tabView_5_business, R.id.tabView_6_IELTS, R.id.tabView_7_cet}[i]).requestFocus();
            assertEquals(i + 1, pager.getCurrentItem());
            RecyclerView page = page(main, i + 1);
            if (category == null) {
                // the server lacks this category: its page stays empty
                Ui.until(() -> false, 500);
                // A category missing on the server leaves its page with no adapter at all, not an
                // empty one.
                assertNull(page.getAdapter());
                continue;
            }
            String description = category.get("CatDescription").getAsString();
            // The page must show the category's description and the title of its first video,
            // which is looked up by id in servers.api.
            String firstVideo = servers.api.video(category.getAsJsonArray("videos").get(0).getAsString()).get("VideoTitle").getAsString();
            assertTrue(Ui.until(() -> Ui.texts(page).containsAll(List.of(description, firstVideo)), 10000));
            // the pager scrolls to the page as the frames are drawn; then DOWN, as the window's
            // focus search takes it, lands on a card of this page
            View window = main.getWindow().getDecorView();
            // The bitmap has the window's size, so each draw lays out and paints the whole view
            // tree.
            Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
            assertTrue(Ui.until(() -> {
                window.draw(frame);
                return pager.getScrollX() == page.getLeft();
            }, 10000));
            // focusSearch from the focused tab must find a view, and that view must accept focus.
            // page.hasFocus() then proves it lies inside this page; a null search result would
            // throw NullPointerException.
            assertTrue(window.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN) && page.hasFocus());
        }
    }

    @Test
    public void aVipSeesNoForeignTeacherView() {
        // The flag is saved before home() so that the home screen already reads it when it is
        // created.
        SpHelper.saveIsVip(true);
        assertEquals(View.GONE, home().findViewById(R.id.imageView_foreign).getVisibility());
    }

    @Test
    public void withNoNetworkTheWelcomeOpensTheErrorScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the welcome screen finishes and opens NetworkErrorActivity
        // at once, with no looper time.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity welcome = Ui.start(WelcomeActivity.class, null);
        assertTrue(welcome.isFinishing());
        Ui.next(welcome, NetworkErrorActivity.class);
    }

    @Test
    public void backGoesToTheHomeTabThenExitsOnASecondPressWithin2s() {
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Focusing tab 3 moves the pager to item 3. The first back returns to item 0 and tab 0 and
        // shows no toast.
        main.findViewById(R.id.tabView_3_job).requestFocus();
        assertEquals(3, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tabView_0_Home).hasFocus());
        assertNull(ShadowToast.getLatestToast());

        // Second back: hint_exit. A press 2100 ms later only hints again, making a toast count of
        // 2. That press starts a new window, so a press 1500 ms after it finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.hint_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse("a press after 2 s only hints again", main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aQuickRightPressAfterALeftReleaseIsNotSwallowed() {
        MainActivity main = home();
        // true: the throttle swallowed the key; false: it went on to the focused view
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        // The left key is held for 300 ms. The right press right after the release must still
        // pass, while a repeat right press at once is swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue("a second press within 200 ms is throttled",
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    }
}
