package com.welnenix.login;

import android.view.View;

import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void launcherStartsAndInflatesTheSplashLayout() {
        Host.backend();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.iv_app_ad));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_time_tv).getVisibility());
    }
}
