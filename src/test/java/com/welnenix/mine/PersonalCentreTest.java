package com.welnenix.mine;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.LoginActivity;
import com.welnenix.mine.ui.activity.HostCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The personal centre opens through its route for the logged-in demo user. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void personalCentreOpensThroughItsRoute() {
        Host.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_input_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_input_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Host.idleUntil(login::isFinishing));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/host/pserson/center").navigation(from);
        Activity centre = Host.next();
        Host.idleFor(500);

        assertTrue(centre instanceof HostCenterActivity);
        assertTrue(centre.findViewById(R.id.layout_center_header).isShown());
        assertTrue(centre.findViewById(R.id.item_account).isShown());
        assertTrue(centre.findViewById(R.id.item_order).isShown());
    }
}
