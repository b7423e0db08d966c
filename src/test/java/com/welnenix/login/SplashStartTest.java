/*
 * Checks that the splash screen shows its skip view once the ad has loaded, then opens
 * MainActivity exactly once, whether the user skips or the activity is recreated during the ad.
 * Both tests call Host.backend() first, so the splash's requests have a backend to answer them.
 */
package com.welnenix.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.welnenix.main.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void splashShowsTheStandInsAdAndSkipGoesToTheMainPageAtOnce() {
        Host.backend();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.ad_time_tv);
        // The skip view becomes visible only after loading, so the test waits for it before
        // clicking.
        assertTrue(Host.idleUntil(() -> skip.getVisibility() == View.VISIBLE));

        skip.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void turningTheScreenDuringTheAdOpensTheMainPageOnce() {
        Host.backend();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Host.idleUntil(() -> c.get().findViewById(R.id.ad_time_tv).getVisibility() == View.VISIBLE));
        // Recreating the activity during the ad must still lead to a single start of the main
        // page.
        c.recreate();
        assertTrue(Host.idleUntil(() -> c.get().isFinishing()));
        int mains = 0;
        // Drains every intent the application started and counts those for MainActivity; a count
        // of one shows that recreation did not start it twice.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) mains++;
        assertEquals(1, mains);
    }
}
