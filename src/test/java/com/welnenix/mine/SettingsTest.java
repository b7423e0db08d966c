/*
 * Robolectric tests of the settings screen reached from the personal centre's header, and of what
 * it leads to. This covers the cache, Wi-Fi-only, video clarity, the about and privacy pages, the
 * update check, the language switch, log out and the login password change. Each test starts with
 * freshUser and reaches settings through settings(centre). The language choice and the JVM default
 * Locale outlive a test, so tearDown resets both.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.domain.RobotUser;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.Constants;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.language.CommSharedUtil;
import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.LoginActivity;
import com.welnenix.mine.ui.activity.HostCenterActivity;
import com.welnenix.mine.ui.activity.setting.MidfyLoginPwdActivity;
import com.welnenix.mine.ui.activity.setting.SettingActivity;
import com.welnenix.uikit.widget.WrapperWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.welnenix.main.ui.activity.MainActivity;

import static com.welnenix.mine.MineScreens.centre;
import static com.welnenix.mine.MineScreens.freshUser;
import static com.welnenix.mine.MineScreens.login;
import static com.welnenix.mine.MineScreens.loginFails;
import static com.welnenix.mine.MineScreens.open;
import static com.welnenix.mine.MineScreens.starts;
import static com.welnenix.mine.MineScreens.str;
import static com.welnenix.mine.MineScreens.text;
import static com.welnenix.host.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings from the centre's header, log out, and changing the login password from account safety. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Captured when JUnit builds the instance, which it does for each test, so it holds the Locale
     * in force before that test changed anything.
     */
    private final Locale locale = Locale.getDefault();

    /** The language choice is kept app-wide: leave it unset, as later tests expect. */
    @After
    public void tearDown() {
        Host.closeAll();
        // Writes 0, the default that the language test reads when nothing is stored, so a later
        // test starts from English again.
        CommSharedUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("save_language", 0);
        // Restores the default Locale, which the language switch sets to SIMPLIFIED_CHINESE.
        Locale.setDefault(locale);
    }

    /**
     * Reads the tv_value text nested inside a settings row; item must be a row containing a
     * tv_value view, or the inner lookup yields null.
     */
    static String value(Activity settings, int item) {
        return text(settings.findViewById(item).findViewById(R.id.tv_value));
    }

    /**
     * Opens settings from the header and checks its type before returning it, so a wrong target
     * fails here instead of at a later view lookup.
     */
    static Activity settings(HostCenterActivity centre) {
        Activity settings = open(centre, R.id.tv_header_setting);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    @Test
    public void settingsShowCacheWifiClarityPagesAndUpdateState() throws Exception {
        freshUser();
        HostCenterActivity centre = centre();
        // Puts 4096 bytes in the cache dir so the size cannot read 0K before clearing;
        // try-with-resources closes the file before settings measures it.
        try (FileOutputStream junk = new FileOutputStream(new File(centre.getCacheDir(), "junk.bin"))) {
            junk.write(new byte[4096]);
        }
        Activity settings = settings(centre);
        assertNotEquals("0K", value(settings, R.id.item_cache));
        Host.screenshot(settings, "mine-settings");
        // The cache is cleared during the click itself: the value and the file are checked with no
        // wait.
        settings.findViewById(R.id.item_cache).performClick();
        assertEquals("0K", value(settings, R.id.item_cache));
        assertFalse(new File(centre.getCacheDir(), "junk.bin").exists());

        // Reads the flag first and clicks twice, so the test works whatever the starting value is
        // and leaves it as it found it.
        boolean wifi = UserPreferences.getWIFI();
        settings.findViewById(R.id.item_wifi).performClick();
        assertEquals(!wifi, UserPreferences.getWIFI());
        settings.findViewById(R.id.item_wifi).performClick();
        assertEquals(wifi, UserPreferences.getWIFI());

        settings.findViewById(R.id.item_video_clarity).performClick();
        // The clarity picker is a dialog; picking HD must store CLARITY_HD, dismiss the dialog and
        // update the row's text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clarity_hd).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Constants.CLARITY_HD, UserPreferences.getClarity());
        assertEquals(str(R.string.setting_image_hd), value(settings, R.id.item_video_clarity));

        Intent about = starts(settings.findViewById(R.id.item_about));
        assertEquals(WrapperWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://www.app-host.example//statics/app/about-app.html?version1.0", about.getStringExtra(WrapperWebViewActivity.KEY_URL));
        assertEquals("http://www.app-host.example/user/privacy", starts(settings.findViewById(R.id.item_privacy)).getStringExtra(WrapperWebViewActivity.KEY_URL));

        Host.idleFor(500); // the release check
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.item_app_update).findViewById(R.id.iv_red_dot).getVisibility());
        // toast runs the click and returns the toast's text; with no newer release the row reports
        // setting_app_not_update.
        assertEquals(str(R.string.setting_app_not_update), toast(() -> settings.findViewById(R.id.item_app_update).performClick()));
    }

    @Test
    public void languageSwitchRestartsAtTheMainPage() {
        freshUser();
        Activity settings = settings(centre());
        assertEquals(str(R.string.language_en), value(settings, R.id.item_lanquage)); // nothing chosen yet
        // With no choice stored, one tap switches to Chinese: it stores 1 under save_language,
        // sets the default Locale, and restarts MainActivity.
        Intent restart = starts(settings.findViewById(R.id.item_lanquage));
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking checks that FLAG_ACTIVITY_CLEAR_TASK is set whatever other flags the Intent
        // carries, so the restart drops the old screens.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(1, CommSharedUtil.getInstance(settings).getInt("save_language", 0));
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
    }

    @Test
    public void logOutClearsTheTokenLogsOutOfImAndOpensTheLoginPage() {
        freshUser();
        HostCenterActivity centre = centre();
        Activity settings = settings(centre);
        // Adds contact 20001 first so the test can show that log out removes it from the IM
        // client's contacts.
        EMManager.getInstance().getContactList().put("20001", new RobotUser("20001"));
        List<String> heard = new ArrayList<>();
        // Records every login_out action sent on the app's local broadcast manager; exactly one
        // must arrive.
        LocalBroadCastManager.Companion.getInstance(settings).registerBroadcastReceiver("login_out", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        });

        MineScreens.started();
        settings.findViewById(R.id.tv_logout).performClick();
        // A fixed 200 ms idle lets log out's work finish before the checks below.
        Host.idleFor(200);
        // getNextStartedActivity returns the oldest Intent not yet read from the application
        // shadow, which must be the login page.
        Intent login = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // 0 is the fallback if the extra is missing, so this proves log out sets type to 3.
        assertEquals(3, login.getIntExtra("type", 0));
        assertTrue(UserPreferences.getToken().isEmpty());
        assertNull(EMManager.getInstance().isExistUser("20001"));
        assertEquals(List.of("login_out"), heard);
        // Both the centre and settings must be finishing, so log out closes the screens beneath
        // settings too, not just settings itself.
        assertTrue(centre.isFinishing());
        assertTrue(settings.isFinishing());
    }

    /**
     * Replaces a field's text; an id that is not an EditText throws ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changingTheLoginPasswordChecksItsFieldsAndTheNewOneLogsIn() {
        // The phone number freshUser returns is kept to log in again at the end.
        String phone = freshUser();
        Activity safety = open(settings(centre()), R.id.item_account_safety);
        // The same item id opens the password screen from inside account safety; the instanceof
        // check confirms that second step.
        Activity screen = open(safety, R.id.item_account_safety);
        assertTrue(screen instanceof MidfyLoginPwdActivity);
        Runnable confirm = () -> screen.findViewById(R.id.btn_confirm).performClick();
        // Each confirm with a field missing or wrong gives its own toast, in this order: old
        // password, new password, repeat, then the two new entries must match.
        assertEquals(str(R.string.text_original_login_pwd), toast(confirm));
        type(screen, R.id.et_old_pwd, "123456");
        assertEquals(str(R.string.text_new_login_pwd), toast(confirm));
        type(screen, R.id.et_new_pwd, "abc789");
        assertEquals(str(R.string.text_agin_new_login_pwd), toast(confirm));
        type(screen, R.id.et_new_pwd_again, "abc780");
        assertEquals(str(R.string.text_incorrect_pay_pwd), toast(confirm));
        type(screen, R.id.et_new_pwd_again, "abc789");
        // All local checks now pass, so the wrong old password 654321 is rejected with 原密码错误 and
        // the screen stays open.
        type(screen, R.id.et_old_pwd, "654321");
        assertEquals("原密码错误", toast(confirm));
        assertFalse(screen.isFinishing());
        type(screen, R.id.et_old_pwd, "123456");
        // With the right old password, the change succeeds and the screen finishes.
        assertEquals(str(R.string.login_pwd_success_update), toast(confirm));
        assertTrue(screen.isFinishing());

        // The old password now fails and the new one logs in, so the change was stored for this
        // phone number.
        assertEquals("账号或密码错误", loginFails(phone, "123456"));
        login(phone, "abc789");
    }
}
