package com.syvotix.tv;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syvotix.standin.StandinServers;
import com.syvotix.tv.okhttp.OkHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A TV under Robolectric, with the stand-in servers running: no touch screen, so no touch mode;
 * frames come with the clock (a running animation does not push the clock on by itself).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTest {
    /**
     * Static: started once per test class and shared by all its tests.
     */
    static StandinServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandinServers.start();
    }

    @Before
    public void noTouchMode() {
        // Without touch mode, views can take focus, as the isFocused checks expect.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Frames then come only as the looper's clock moves, as Ui's waits drive it.
        ShadowChoreographer.setPaused(true);
    }

    /** a request still in flight would answer into the next test's screens */
    @After
    public void letRequestsEnd() throws InterruptedException {
        // At most 500 × 10 ms = 5 s. A null client means no request was ever made.
        for (int i = 0; i < 500 && OkHttpUtil.getOkHttpClient() != null
                && OkHttpUtil.getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }
}
