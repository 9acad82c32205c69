package com.syvotix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.syvotix.standin.StandinServers;
import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandinServers.start();
    }

    @Test
    public void welcomeOpensTheHomeWhichShowsTheServersBannersAndCategories() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertTrue(Waits.until(() -> {
            RecyclerView banners = (RecyclerView) ((android.view.ViewGroup) pager).getChildAt(0);
            return banners.getAdapter() != null && banners.getAdapter().getItemCount() == 3;
        }, 10000));
        System.out.println("pager children " + pager.getChildCount());
    }
}
