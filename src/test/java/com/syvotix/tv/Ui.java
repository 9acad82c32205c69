package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the main looper and real time run together; screens that the app starts. */
final class Ui {
    /**
     * About one frame at 60 Hz (16.7 ms).
     */
    static final long FRAME = 17;

    private Ui() {
    }

    /**
     * Waits until condition holds; the clock moves a frame each round, so that frames (and the
     * messages that wait for them) come as on a device.
     */
    static boolean until(BooleanSupplier condition, long timeoutMillis) {
        return until(condition, timeoutMillis, FRAME);
    }

    /** like until, but the clock also runs on, by step ms each round */
    static boolean running(BooleanSupplier condition, long timeoutMillis, long step) {
        return until(condition, timeoutMillis, step);
    }

    private static boolean until(BooleanSupplier condition, long timeoutMillis, long step) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Moves the simulated clock by step, then sleeps 20 ms of real time, so network and
            // player threads progress between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        // One last check, so a condition that became true during the final sleep still counts.
        return condition.getAsBoolean();
    }

    /** the screen that activity started last, created, resumed and drawn */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is only recorded, so the screen is built from it here.
        return start(expected, intent);
    }

    /** a screen started with this intent, created, resumed and drawn (its first frame) */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // One frame after setup, so the first frame is drawn before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(FRAME));
        return activity;
    }

    /** the text of the latest toast, also of one with its own view (utilcode's ToastUtils) */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // No toast at all gives null.
        if (toast == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        // A toast with its own view reports no text, so the first visible text under its view is
        // used.
        List<String> texts = texts(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** the texts that the visible text views under root show */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
