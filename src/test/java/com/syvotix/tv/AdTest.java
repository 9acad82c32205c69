/*
 * Robolectric tests for the start ad on the welcome screen, run under an application whose package
 * meta-data carries a channel that channelIsHuanShi accepts. The first test walks through three
 * launches: one caches the ad and downloads its image, one shows it with a countdown, and one
 * clicks it. The second test checks that without storage permission the welcome screen waits five
 * seconds, shows no ad and sends no ad request. Both read the request and report records kept by
 * servers from TvTest.
 */
package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.activity.WebActivity;
import com.syvotix.tv.activity.WelcomeActivity;
import com.syvotix.tv.util.ChannelUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.util.StorageUtils;
import tv.huan.ad.view.AdWelcomeView;

/** The start ad of the HuanShi channel's build. */
@Config(application = AdTest.HuanShiApp.class)
public class AdTest extends TvTest {

    /** The HuanShi channel's build: its package carries that channel. */
    public static class HuanShiApp extends TvApp {
        @Override
        public void onCreate() {
            // Put into the meta-data before super.onCreate so anything reading it during startup
            // sees it; the name part TVKYXHuanShi ends with HuanShi.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.metaData.putString("UMENG_CHANNEL", "TVKYXHuanShi_1000001");
            super.onCreate();
        }
    }

    private static AdWelcomeView ad(WelcomeActivity welcome) {
        ViewGroup root = welcome.findViewById(R.id.root_view);
        // Gives null when the screen holds no AdWelcomeView, which the tests assert for the no-ad
        // cases.
        return (AdWelcomeView) LoginTest.find(root, AdWelcomeView.class);
    }

    @Test
    public void oneLaunchCachesTheAdTheNextShowsItWithItsCountdown() {
        assertTrue(ChannelUtil.channelIsHuanShi());
        assertEquals(Build.MODEL, tv.huan.ad.bean.Constants.MODEL);
        // Granted only here; the other test runs without it and so takes the no-ad path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Where the test expects the downloaded ad image to land.
        File material = new File(StorageUtils.getDir(RuntimeEnvironment.getApplication(), "I"), "start-ad.png");

        // first launch: nothing cached, no ad; the answer is cached and its material downloaded
        WelcomeActivity first = Ui.start(WelcomeActivity.class, null);
        assertNull(ad(first));
        // Up to 10 s for the download, after which the first welcome screen finishes by itself.
        assertTrue(Ui.until(material::exists, 10000));
        assertTrue(Ui.running(first::isFinishing, 5000, 100));
        Ui.next(first, MainActivity.class);

        // next launch: the image with its countdown, then the home
        WelcomeActivity second = Ui.start(WelcomeActivity.class, null);
        AdWelcomeView ad = ad(second);
        assertTrue(((ImageView) LoginTest.find(ad, ImageView.class)).getDrawable() != null);
        TextView countdown = (TextView) LoginTest.find(ad, TextView.class);
        assertTrue(Ui.running(() -> countdown.getText().toString().startsWith("广告"), 2000, 100));
        assertFalse(second.isFinishing());
        // The ad keeps the welcome screen open for a while, and it then closes within 10 s without
        // input.
        assertTrue(Ui.running(second::isFinishing, 10000, 100));
        assertEquals("跳转中...", countdown.getText().toString());
        Ui.next(second, MainActivity.class);
        assertEquals(Integer.valueOf(2), servers.ads.reports.get("/report/pv"));

        // a click on the ad reports it to the click addresses and opens its page above the home
        WelcomeActivity third = Ui.start(WelcomeActivity.class, null);
        LoginTest.find(ad(third), ImageView.class).performClick();
        // One click reports to both the click and the tp-click paths.
        assertTrue(Ui.until(() -> servers.ads.reports.containsKey("/report/click") && servers.ads.reports.containsKey("/report/tp-click"), 5000));
        assertTrue(third.isFinishing());
        WebActivity web = Ui.next(third, WebActivity.class);
        // The web page is started first and the home after it, so the page sits above the home.
        Ui.next(third, MainActivity.class);
        assertEquals("https://www.lessonhub.example/ad.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void withoutStoragePermissionTheWelcomeWaits5sAndShowsNoAd() {
        servers.requests.clear();
        WelcomeActivity welcome = Ui.start(WelcomeActivity.class, null);
        // Still open at 4.9 s and gone by 5.1 s, which pins the wait at five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Ui.next(welcome, MainActivity.class);
        assertNull(ad(welcome));
        List<String> requests = new ArrayList<>(servers.requests);
        assertFalse(requests.stream().anyMatch(r -> r.startsWith("GET ads.example")));
    }
}
