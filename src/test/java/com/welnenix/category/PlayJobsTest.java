/*
 * Robolectric tests for playback from the course detail screen. Each test sets its login state
 * through the shared DetailJobsTest fixture and opens a detail from the main page. It then taps
 * the header's play icon or a catalogue row and checks the player or the live SDK against what the
 * same backend endpoint returns for that lesson. The helpers header, liveRow, assertPlays and
 * enters wait on the main looper through Host.idleUntil, so every tap is followed by one of them
 * or by an explicit idle before anything is asserted. The last test drives the TV-casting dialog
 * directly against a ClingUpnpService registry.
 */
package com.welnenix.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.google.gson.JsonObject;
import com.welnenix.category.ui.activity.ActivityDetailsActivity;
import com.welnenix.category.widget.DeviceTVDialog;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.LoginActivity;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.welnenix.cling.entity.ClingDevice;
import app.welnenix.cling.service.ClingUpnpService;
import app.welnenix.cling.service.manager.ClingManager;

import static com.welnenix.category.DetailJobsTest.EXCEL;
import static com.welnenix.category.DetailJobsTest.PYTHON;
import static com.welnenix.category.DetailJobsTest.next;
import static com.welnenix.category.DetailJobsTest.screenshot;
import static com.welnenix.category.DetailJobsTest.showTab;
import static com.welnenix.category.DetailJobsTest.text;
import static com.welnenix.host.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing: recorded lessons and auditions, live classes, the header's live entry, casting to a TV. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class PlayJobsTest {
    /**
     * Title used to find the live course. The live-room tests and the header-entry test both
     * depend on this course having a lesson on now.
     */
    static final String PHOTO = "摄影构图直播";
    /**
     * JUnit builds a new test object per test method, so this fixture, and any login it holds,
     * never carries over from one test to the next.
     */
    final DetailJobsTest app = new DetailJobsTest();

    @Before
    public void setUp() {
        // Delegating keeps this class on exactly the same setup and teardown as DetailJobsTest.
        app.setUp();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    @Test
    public void aPaidRecordedLessonPlaysFromTheHeaderAndTheCatalogueAskingFirstOffWifi() throws Exception {
        // Logging in as the course's teacher makes the header play the full lesson, so assertPlays
        // below expects audition to be false.
        login("13800000001"); // 王老师 runs the Excel course
        // Turns on asking before playing off Wi-Fi; no Wi-Fi network has been reported yet, so the
        // first tap must raise the traffic warning.
        UserPreferences.putWIFI(true);
        ActivityDetailsActivity detail = app.detailFromMain(EXCEL);
        header(detail).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前不是WiFi网络，继续播放会消耗流量", text(ask.getWindow().getDecorView(), R.id.tv_content));
        // The right button continues; without this tap, assertPlays would time out waiting for
        // player.playing.
        ask.findViewById(R.id.btn_simple_dialog_right).performClick();
        assertPlays(detail, "a4-1", false);
        screenshot(detail, "play-recorded");

        // On Wi-Fi a catalogue row plays without asking.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network so that the catalogue tap below takes the
        // path that shows no dialog.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Counting the dialogs first lets the final equality prove that the catalogue tap added
        // none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Tab 1 is the catalogue; child 1 is its second row, lesson a4-2.
        ListView lessons = showTab(detail, 1, R.id.list_view_catalogue);
        lessons.performItemClick(lessons.getChildAt(1), 1, 0);
        assertPlays(detail, "a4-2", false);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anAuditionStopsAtItsLimitAndDoesNotPlayAgain() throws Exception {
        // Logged out, the Excel course's first lesson plays as an audition, for 180 seconds.
        ActivityDetailsActivity detail = app.detailFromMain(EXCEL);
        header(detail).performClick();
        BJYVideoView player = assertPlays(detail, "a4-1", true);
        // Child 1 of the player container is taken as the completion overlay: hidden while the
        // audition plays, shown once the limit is reached.
        View complete = ((ViewGroup) detail.findViewById(R.id.player_video)).getChildAt(1);
        assertEquals(View.GONE, complete.getVisibility());
        // Advances main-looper time by BJYVideoView.VIDEO_SECONDS; the player is then expected to
        // have stopped at 180 seconds and no longer be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BJYVideoView.VIDEO_SECONDS));
        assertEquals(180, player.position);
        assertFalse(player.playing);
        assertTrue(complete.isShown());
        screenshot(detail, "audition-complete");

        // The next time it does not play again, from the catalogue or, on a new visit, from the header.
        player.videoId = 0;
        ListView lessons = showTab(detail, 1, R.id.list_view_catalogue);
        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        // A fixed idle, because the expected outcome is that nothing changes, so there is no
        // condition to wait for.
        Host.idleFor(500);
        assertEquals(0, player.videoId);
        assertTrue(complete.isShown());
        // A lesson not open to audition does not play either.
        assertEquals("购买后才能观看", toast(() -> lessons.performItemClick(lessons.getChildAt(1), 1, 0)));
        // The audition must still count as used on a new visit, so the refusal comes from state
        // that outlives this activity.
        app.close(detail);
        ActivityDetailsActivity again = app.detailFromMain(EXCEL);
        assertEquals("试听已结束，购买后可继续观看", toast(() -> header(again).performClick()));
        // The new screen's player never received a video id.
        assertEquals(0, ((BJYVideoView) again.findViewById(R.id.bjyvideoview)).videoId);
    }

    @Test
    public void aLiveLessonEntersItsRoomAsTheReplySaysOrAsksToLogIn() throws Exception {
        // Logged out, the header's live entry and the live row ask to log in.
        ActivityDetailsActivity detail = app.detailFromMain(PHOTO);
        header(detail).performClick();
        // Logged out, the header shows the login-required dialog.
        assertEquals("登录后才能观看", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();
        // liveRow has already switched to the catalogue tab; run performs the tap on the live row.
        liveRow(detail).run();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("登录后才能观看", text(login.getWindow().getDecorView(), R.id.tv_content));
        screenshot(login, "live-login");
        // The right button of the login dialog must open LoginActivity.
        login.findViewById(R.id.btn_simple_dialog_right).performClick();
        next(LoginActivity.class);
        app.close(detail);

        // The demo user booked it: the header enters the room as a student, with the stand-in's room and sign.
        app.demoUser();
        // enters compares the room id and sign with what checkLivePlay returns for lesson a2-3,
        // and compares the user name and role.
        enters(header(app.detailFromMain(PHOTO))::performClick, "演示用户", LPConstants.LPUserType.Student);
        // Its teacher enters from the catalogue as the teacher.
        login("13800000002");
        enters(liveRow(app.detailFromMain(PHOTO)), "李老师", LPConstants.LPUserType.Teacher);

        // Not paid and no audition: refused in the row and in the header.
        app.freshUser();
        ActivityDetailsActivity unpaid = app.detailFromMain(PHOTO);
        // Clearing lastUser means the null check at the end proves that neither refusal reached
        // the live SDK.
        LiveSDKWithUI.lastUser = null;
        liveRow(unpaid).run();
        assertEquals("购买后才能进入直播", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        // The header refuses with a toast, while the row refuses with a dialog.
        assertEquals("购买后才能进入直播", toast(header(unpaid)::performClick));
        assertEquals(null, LiveSDKWithUI.lastUser);
    }

    @Test
    public void theHeaderShowsTheLiveEntryWhenThereIsOne() throws Exception {
        View live = header(app.detailFromMain(PHOTO));
        // A running AnimationDrawable background is what marks the header icon as the live entry.
        assertTrue(live.getBackground() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) live.getBackground()).isRunning());
        screenshot((Activity) live.getContext(), "live-entry");
        // A live course with no lesson on now shows none; a recorded one shows the play icon.
        ActivityDetailsActivity later = app.detailFromMain(PYTHON);
        // A fixed idle instead of header(), because header() waits for the icon to be shown and
        // this case expects it to stay hidden.
        Host.idleFor(500);
        assertEquals(View.GONE, later.findViewById(R.id.lv_player).getVisibility());
        assertFalse(header(app.detailFromMain(EXCEL)).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void theTvDialogListsTheRegistrysRenderersRefreshesAndKeepsThePick() throws Exception {
        ClingUpnpService service = Robolectric.setupService(ClingUpnpService.class);
        // The dialog lists devices through ClingManager, so it must hold this service for the
        // registry edits below to show up.
        ClingManager.getInstance().setUpnpService(service);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the callback lambda record the pick.
        boolean[] picked = {false};
        DeviceTVDialog dialog = new DeviceTVDialog(screen);
        dialog.initDialog(screen, () -> picked[0] = true);
        dialog.show();
        ListView devices = dialog.findViewById(R.id.lv_devices);
        View refresh = dialog.findViewById(R.id.rl_click_right);
        // A refresh with an empty registry lists nothing.
        refresh.performClick();
        assertEquals(0, devices.getCount());

        service.getRegistry().addDevice(new Device(new DeviceDetails("客厅电视")));
        // Each refresh re-reads the registry, so the count follows every added device.
        refresh.performClick();
        assertEquals(1, devices.getCount());
        service.getRegistry().addDevice(new Device(new DeviceDetails("卧室投影仪")));
        refresh.performClick();
        // Gives the list time to lay out its second child before that child is read.
        Host.idleFor(100);
        assertEquals("卧室投影仪", text(devices.getChildAt(1), R.id.tv_device_mark));
        screenshot(dialog, "tv-devices");

        devices.performItemClick(devices.getChildAt(1), 1, 0);
        assertTrue(picked[0]);
        assertFalse(dialog.isShowing());
        // assertSame checks identity: the selected device must wrap the registry's own second
        // Device instance, not a copy.
        assertSame(service.getRegistry().getDevices().toArray()[1], ((ClingDevice) ClingManager.getInstance().getSelectedDevice()).getDevice());
    }

    /** The header's play icon, once the detail has decided to show it. */
    static View header(ActivityDetailsActivity detail) {
        // The assertion makes a timeout fail the test, so a hidden view is never returned.
        View icon = detail.findViewById(R.id.lv_player);
        assertTrue(Host.idleUntil(icon::isShown));
        return icon;
    }

    /** A tap on the catalogue row of the photography course's lesson on now, its third. */
    static Runnable liveRow(ActivityDetailsActivity detail) {
        // The tab is switched as soon as liveRow is called; only the tap on row 2, the third row,
        // is deferred to run.
        ListView lessons = showTab(detail, 1, R.id.list_view_catalogue);
        return () -> lessons.performItemClick(lessons.getChildAt(2), 2, 0);
    }

    /** The lesson's video, as the stand-in gives it to me, plays in the detail's player. */
    BJYVideoView assertPlays(ActivityDetailsActivity detail, String lesson, boolean audition) {
        BJYVideoView player = detail.findViewById(R.id.bjyvideoview);
        // The expected values come from the same endpoint the app calls, so they are not
        // hard-coded in the test.
        JsonObject video = app.post("api/v1/activityPlayer/playVideo", "activityDetailsId", lesson).getAsJsonObject("result");
        assertEquals(audition, video.get("isAudition").getAsBoolean());
        // Waits for both playing and a matching videoId, so an earlier video still playing does
        // not satisfy the check.
        assertTrue(Host.idleUntil(() -> player.playing && player.videoId == video.get("videoId").getAsLong()));
        assertEquals(video.get("token").getAsString(), player.token);
        assertTrue(player.isShown());
        return player;
    }

    void enters(Runnable tap, String name, LPConstants.LPUserType role) {
        // Without clearing it first, a user left from an earlier entry would satisfy the wait at
        // once.
        LiveSDKWithUI.lastUser = null;
        tap.run();
        assertTrue(Host.idleUntil(() -> LiveSDKWithUI.lastUser != null));
        // Lesson a2-3 is fixed: both callers enter the photography course's live lesson.
        JsonObject room = app.post("api/v1/activityPlayer/checkLivePlay", "activityDetailsId", "a2-3").getAsJsonObject("result");
        assertEquals(room.get("roomId").getAsLong(), LiveSDKWithUI.lastRoomId);
        assertEquals(room.get("sign").getAsString(), LiveSDKWithUI.lastSign);
        assertEquals(name, LiveSDKWithUI.lastUser.userName);
        assertEquals(role, LiveSDKWithUI.lastUser.userType);
    }

    void login(String phone) {
        // Every test account signs in with the same password; app.keep receives the sign-in reply.
        app.keep(app.post("security/signin", "areaNumber", "+86", "identifier", phone, "credential", "123456", "identifyType", "pass"));
    }
}
