/*
 * Chains the launcher intent into WelcomeActivity, then the intent that screen starts into
 * MainActivity, then the filled home view into text output and a PNG. No step asserts, so a
 * failure shows up as an exception, such as a null next intent.
 */
package com.syvotix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.tv.activity.MainActivity;
import com.syvotix.tv.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not a test): runs the app under Robolectric the way the launcher
 * does, with the stand-in servers and the setting, until the home screen shows its data; prints
 * what the screen shows and saves target/start/home.png.
 */
public class AppStart extends TvTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("launcher starts " + launch.getComponent().getClassName());
        WelcomeActivity welcome = Ui.start(WelcomeActivity.class, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Null if the welcome screen started nothing within the 5 s, and the next line would then
        // throw.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("after 5 s the welcome screen opens " + next.getComponent().getClassName());

        MainActivity main = Ui.start(MainActivity.class, next);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager's first child must be a RecyclerView; the wait's result is ignored, so a slow
        // answer only shows as a short print.
        Ui.until(() -> ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0, 20000);
        // A condition that never holds turns this into a fixed 3 s wait.
        Ui.until(() -> false, 3000); // the images arrive
        System.out.println("the home screen shows:");
        print(main.getWindow().getDecorView(), "  ");

        View root = main.getWindow().getDecorView();
        // Sized to the laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof RecyclerView) {
            // Needs an adapter on each visible RecyclerView; the item count can exceed the
            // children on screen.
            System.out.println(indent + "[list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
