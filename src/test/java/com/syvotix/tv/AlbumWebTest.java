/*
 * Robolectric tests for what the home's banners and buttons open. An album banner leads to the
 * album's cards and then the video player. An unknown album ID gives a toast and no adapter.
 * Cached start-page and link entries open web pages, and the web page's back key walks its history
 * before closing.
 */
package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.syvotix.tv.activity.AlbumActivity;
import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.activity.VideoPlaySunnieActivity;
import com.syvotix.tv.activity.WebActivity;
import com.syvotix.tv.activity.WelcomeActivity;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.view.CardItemViewSmall;
import com.syvotix.tv.view.Image3DView;

import org.junit.Test;

import java.util.List;

/** The album and the web page that the home's banners open. */
public class AlbumWebTest extends TvTest {

    @Test
    public void anAlbumBannerOpensItsAlbumWhoseCardOpensTheVideo() {
        // As in ForeignTest, a saved token counts as logged in.
        SpHelper.saveToken("token-lily");
        MainActivity main = HomeTest.home();
        RecyclerView banners = HomeTest.page(main, 0);
        assertTrue(Ui.until(() -> LoginTest.find(banners, Image3DView.class) != null, 10000));
        ((Image3DView) LoginTest.find(banners, Image3DView.class)).getViewHolder().mFocusView.performClick();
        AlbumActivity album = Ui.next(main, AlbumActivity.class);
        // The banner passes its album ID in the albumId extra.
        assertEquals(7, album.getIntent().getIntExtra("albumId", 0));

        List<String> titles = List.of("老友记 第一集", "阿甘正传 片段", "生活大爆炸 片段");
        assertTrue(Ui.until(() -> Ui.texts(album.getWindow().getDecorView()).containsAll(titles), 10000));
        LoginTest.find(album.getWindow().getDecorView(), CardItemViewSmall.class).performClick();
        VideoPlaySunnieActivity video = Ui.next(album, VideoPlaySunnieActivity.class);
        // The card passes the video ID as a string extra, "101" for the first card.
        assertEquals("101", video.getIntent().getStringExtra("videoId"));
    }

    @Test
    public void anUnknownAlbumShowsNoCards() {
        Intent intent = new Intent().putExtra("albumId", 4242);
        AlbumActivity album = Ui.start(AlbumActivity.class, intent);
        assertTrue(Ui.until(() -> "专辑不存在".equals(Ui.toast()), 10000));
        // With no album the list never gets an adapter, so no cards render.
        assertNull(((RecyclerView) album.getWindow().getDecorView().findViewById(R.id.recyclerView_common)).getAdapter());
    }

    @Test
    public void theCachedLinkAdAndStartPageOpenTheirPages() {
        HomeTest.home();
        // Waiting until the home has stored the welcome data makes the next launch read a cached
        // entry.
        assertTrue(Ui.until(() -> SpHelper.getWelcomeBean() != null, 10000));
        // the next launch shows what the home cached from GetTVIndex
        WelcomeActivity welcome = Ui.start(WelcomeActivity.class, null);
        assertTrue("the cached entry's image shows", Ui.until(() -> servers.requests.contains("GET video.example/img/start.png"), 5000));
        welcome.findViewById(R.id.imageView_fullScreen).performClick();
        // The click finishes the welcome screen at once and starts the web page, then the home.
        assertTrue(welcome.isFinishing());
        WebActivity web = Ui.next(welcome, WebActivity.class);
        MainActivity main = Ui.next(welcome, MainActivity.class);
        assertEquals("https://www.lessonhub.example/welcome.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        main.findViewById(R.id.imageView_foreign).performClick();
        WebActivity ad = Ui.next(main, WebActivity.class);
        assertEquals("https://www.lessonhub.example/foreign.html", shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryBeforeItCloses() {
        Intent intent = new Intent().putExtra("url", "https://www.lessonhub.example/a.html");
        WebActivity web = Ui.start(WebActivity.class, intent);
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://www.lessonhub.example/a.html", shadowOf(webView).getLastLoadedUrl());
        // the host's part: the page loads, then the user follows a link in it
        shadowOf(webView).pushEntryToHistory("https://www.lessonhub.example/a.html");
        // Two entries, a then b: the first back returns to a, and the second, with nothing before
        // a, closes the activity.
        shadowOf(webView).pushEntryToHistory("https://www.lessonhub.example/b.html");
        web.onBackPressed();
        assertEquals("https://www.lessonhub.example/a.html", webView.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
