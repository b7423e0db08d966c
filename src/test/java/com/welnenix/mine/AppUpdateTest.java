/*
 * Checks the app's update offer under Robolectric. A newer release published to the backend makes
 * the main page show an AppUpdateDialog, and settings shows a red dot and offers the release
 * again. Each test publishes a release, reaches a screen and waits for the dialog with offered. It
 * then drives the dialog's buttons, and install follows the download to the installer intent and
 * reads the file back so its bytes can be compared with those published. The backend and
 * FileProvider's static cache outlive a single test, so setUp and tearDown reset both.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.host.Host;
import com.welnenix.mine.widget.AppUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import backend.Backend;
import backend.MineFixtures;

import static com.welnenix.mine.MineScreens.centre;
import static com.welnenix.mine.MineScreens.freshUser;
import static com.welnenix.mine.MineScreens.open;
import static com.welnenix.mine.MineScreens.str;
import static com.welnenix.mine.MineScreens.text;
import static com.welnenix.host.Host.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update: a newer release is offered on the main page and in settings, downloaded from the stand-in and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUpdateTest {
    /**
     * The backend the app talks to, so a release published through it is what the app's update
     * check finds.
     */
    private final Backend backend = Host.backend();

    /** FileProvider keeps each authority's folders for good; every test here has a data folder of its own. */
    @Before
    public void setUp() throws Exception {
        // sCache is a private static field, so reflection is the only way to empty it; without
        // this a later test's download could resolve against an earlier test's folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Back to the installed version as the latest, as the other tests expect. */
    @After
    public void tearDown() {
        // Screens are closed before the release is reset, so nothing still running sees the
        // change.
        Host.closeAll();
        MineFixtures.publish(backend, 1, "1.0", false);
    }

    /** The update dialog the app shows, once it shows. */
    static AppUpdateDialog offered() {
        // The offer only appears after the update check returns, and an earlier dialog may still
        // be the latest, so both the type and isShowing are polled; a timeout fails the assert.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (AppUpdateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clears the record of started screens, follows the "/main/page" route and returns the screen
     * that route opened.
     */
    static Activity mainPage() {
        MineScreens.started();
        ARouter.getInstance().build("/main/page").navigation();
        return Host.next();
    }

    /** Taps the dialog's update button; returns the package the installer was handed. */
    static byte[] install(Dialog dialog, int button) throws Exception {
        // Earlier starts are dropped so that the wait below can only be satisfied by the installer
        // this download launches.
        MineScreens.started();
        dialog.findViewById(button).performClick();
        // The progress row shows at once on the tap, before any bytes arrive.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_downloading).getVisibility());
        // The installer is started only after the download finishes, so a recorded start marks the
        // end of the download.
        assertTrue(Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Without this flag the installer could not read the FileProvider URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", installer.getData().getAuthority());
        // The package is read from cache/update under the URI's last segment, which assumes the
        // provider maps that folder and keeps the file name as the last segment.
        File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "update"), installer.getData().getLastPathSegment());
        return Files.readAllBytes(file.toPath());
    }

    /**
     * An unforced release shows both buttons, "later" closes the dialog, and settings then offers
     * the same release through a new dialog whose download delivers the published bytes.
     */
    @Test
    public void aNewerReleaseIsOfferedOnTheMainPageAndFromSettingsAndInstalled() throws Exception {
        byte[] pack = MineFixtures.publish(backend, 2, "1.1", false);
        mainPage();
        AppUpdateDialog dialog = offered();
        assertEquals("Welnenix 1.1 更新内容", text(dialog.findViewById(R.id.tv_update_log)));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_force_not).getVisibility());
        dialog.findViewById(R.id.tv_update_later).performClick();
        assertFalse(dialog.isShowing());

        // Settings is reached through the personal centre's header, which needs a logged-in user.
        freshUser();
        Activity settings = open(centre(), R.id.tv_header_setting);
        View dot = settings.findViewById(R.id.item_app_update).findViewById(R.id.iv_red_dot);
        // The dot appears only after settings' own update check returns.
        assertTrue(Host.idleUntil(() -> dot.getVisibility() == View.VISIBLE));
        settings.findViewById(R.id.item_app_update).performClick();
        AppUpdateDialog again = offered();
        // A new dialog must be built, not the dismissed one shown again.
        assertNotSame(dialog, again);
        assertArrayEquals(pack, install(again, R.id.tv_update_now));
    }

    /**
     * A forced release hides the later/now row, ignores Back, shows the network-error toast when
     * its package is missing and is then offered again; the second offer succeeds once the package
     * exists.
     */
    @Test
    public void aForcedReleaseCantBeDismissedAndIsOfferedAgainWhenItsDownloadFails() throws Exception {
        MineFixtures.publish(backend, 3, "1.2", true);
        // With the package gone the download fails, which is the path under test.
        MineFixtures.losePackage(backend, "1.2");
        mainPage();
        AppUpdateDialog dialog = offered();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_force_not).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_force_yes).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        assertEquals(str(R.string.common_res_text_network_err), toast(() -> dialog.findViewById(R.id.tv_force_yes).performClick()));
        // After the failure the app builds a new dialog instead of keeping the first.
        AppUpdateDialog again = offered();
        assertNotSame(dialog, again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_force_yes).getVisibility());

        // Publishing the same release again gives it a package to download; the returned bytes are
        // what the installer must receive.
        byte[] pack = MineFixtures.publish(backend, 3, "1.2", true);
        assertArrayEquals(pack, install(again, R.id.tv_force_yes));
    }
}
