/*
 * Runs the app's real launch path end to end. It resolves the launcher intent from the manifest,
 * starts it through Host and waits for the splash ad. It then follows the activity the splash
 * starts and checks the main page's pager. Host keeps the started controllers and drives the main
 * looper's clock, so every wait here goes through it.
 */
package com.welnenix.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.welnenix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: starts the backend stand-in, opens the app from its launcher as a phone would, lets the
 * splash run, follows it to the main page, prints each screen and saves its screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplashThenTheMainPageWithItsTabs() throws Exception {
        // Host.backend() must come first: it starts Backend, points the app's base URL at it and
        // rebinds ARouter to this test's application before any activity is created.
        System.out.println("backend stand-in at " + Host.backend().url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Activity splash = Host.start(launch);
        View ad = splash.findViewById(R.id.ad_time_tv);
        assertTrue("the splash ad never showed", Host.idleUntil(() -> ad.getVisibility() == View.VISIBLE));
        ImageView image = splash.findViewById(R.id.iv_app_ad);
        // Polls for at most 100 rounds of 50 ms, about five seconds of wall time; nothing asserts
        // the image, so the screenshot may be taken without it.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the clock stands still while Glide fetches the ad
            Thread.sleep(50);
        }
        show(splash, "1-splash");

        // peek leaves the intent queued, so Host.next() can still consume it.
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity main = Host.next();
        Host.idleFor(1000);
        show(main, "2-main");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The main pager is expected to hold four tabs.
        assertEquals(4, pager.getAdapter().getCount());
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("screen " + name + ": " + activity.getClass().getSimpleName() + " -> " + Host.screenshot(activity, name));
    }
}
