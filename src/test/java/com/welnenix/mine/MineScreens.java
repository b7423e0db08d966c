/*
 * Static steps shared by the mine tests. Login goes through the real LoginActivity, and navigation
 * goes through the main page's route and its person icon. open and starts first clear
 * Robolectric's record of started activities, so the next recorded start is the one the tap
 * caused. The readers (text, row, str) cast and look up without checks, so a wrong id or view type
 * fails with an exception rather than a message.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.LoginActivity;
import com.welnenix.mine.ui.activity.HostCenterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.MineFixtures;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the personal-centre tests share: log in, reach the centre from the main page, read and drive screens. */
final class MineScreens {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MineScreens() {
    }

    /** Logs in on the login screen; fails unless it succeeds. */
    static void login(String phone, String pwd) {
        // The phone is the failure message, so a failed assert names the account.
        assertTrue(phone, loginFails(phone, pwd) == null);
    }

    /** Logs in on the login screen; returns null on success, else the toast shown. */
    static String loginFails(String phone, String pwd) {
        // Only the call's effect is wanted; its return value is dropped.
        Host.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_input_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_pwd)).setText(pwd);
        // Clears earlier toasts so one left by another screen is not read as this login's failure.
        ShadowToast.reset();
        login.findViewById(R.id.tv_login).performClick();
        // The wait's result is not checked; the outcome is decided on the next line.
        Host.idleUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        // A finishing login screen means success; otherwise the latest toast is returned as the
        // reason.
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    /** A fresh user holding a copy of the demo user's data, logged in. */
    static String freshUser() {
        // The copy is logged in with the same password the demo account uses.
        String phone = MineFixtures.copyOfDemo(Host.backend());
        login(phone, "123456");
        return phone;
    }

    /** The main page as the app opens it, then its person icon: the personal centre with its header filled. */
    static HostCenterActivity centre() {
        started();
        ARouter.getInstance().build("/main/page").navigation();
        Activity main = Host.next();
        // Lets the main page finish its start-up before its icon is tapped.
        Host.idleFor(300);
        // Drops starts recorded while the main page loaded, so only the tap's start remains.
        started();
        main.findViewById(R.id.tv_personal_home).performClick();
        Activity centre = Host.next();
        assertTrue(centre instanceof HostCenterActivity);
        // The header is filled asynchronously, so a non-empty nickname marks the centre as ready.
        assertTrue(Host.idleUntil(() -> text(centre, R.id.tv_header_nick).length() > 0));
        return (HostCenterActivity) centre;
    }

    /** Taps the view and opens the screen that the tap started. */
    static Activity open(Activity from, int id) {
        return open(from.findViewById(id));
    }

    /** Taps the view and opens the screen that the tap started. */
    static Activity open(View tapped) {
        started();
        tapped.performClick();
        Activity next = Host.next();
        // Null here means the tap started nothing.
        assertNotNull("nothing opened", next);
        return next;
    }

    /** Taps the view and returns the intent of the screen the tap started, without opening it. */
    static Intent starts(View v) {
        started();
        v.performClick();
        // Only the recorded intent is taken and no activity is built, so the target screen's code
        // never runs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Drops the record of started screens. */
    static void started() {
        // Each call removes the intent it returns, so the loop ends when the record is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // A list without an adapter yet counts as zero rows, so polling before data arrives does
        // not throw.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The i-th row a list shows. */
    static View row(View list, int i) {
        // getChildAt counts laid-out children only, so i is a position on screen and is null
        // beyond them; callers wait for the last row to be non-null before reading it.
        return ((RecyclerView) list).getChildAt(i);
    }

    static String str(int id, Object... args) {
        // Formats a resource the way the app does, so expected texts follow the current resources.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
