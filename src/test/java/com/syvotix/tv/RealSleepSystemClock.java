package com.syvotix.tv;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's part: under Robolectric SystemClock.sleep only moves the simulated clock, so the
 * app's polling threads (subtitles, countdowns) would spin and race the clock ahead. Here a
 * background thread really sleeps, as on a device, and only the main thread moves the clock.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // The main thread keeps the simulated sleep, so only it moves the clock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the sleeping thread can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
