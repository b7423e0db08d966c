/*
 * Robolectric tests that open MainActivity's tabs and check what they show against what the same
 * backend endpoints return when the test calls them directly through post. A test that needs a
 * user calls login or loginDemo before main(), so the page loads with that token and the user kept
 * in UserPreferences. main() keeps its controller in screen so that tearDown can destroy the page.
 * The helpers find a pager page's view, count or read its RecyclerView rows, detect the refresh
 * spinner, and drain the intents the app started so they can be matched by screen class.
 */
package app.welnenix.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.category.ui.activity.ActivityDetailsActivity;
import com.welnenix.category.ui.activity.CategoryActivity;
import com.welnenix.category.ui.activity.SearchActivity;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.host.Host;
import com.welnenix.login.ui.activity.LoginActivity;
import com.welnenix.uikit.widget.WrapperWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.welnenix.main.ui.activity.MainActivity;
import backend.Backend;
import backend.Fixtures;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page's category and activity tabs, from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MainTabsTest {
    Backend backend;
    /**
     * Null until login runs, and while null post sends no Authorization header.
     */
    String token;
    /**
     * Set by main(); a test that destroys the page itself sets it back to null so tearDown does
     * not destroy it twice.
     */
    ActivityController<MainActivity> screen;

    @Before
    public void setUp() {
        backend = Host.backend();
    }

    /** Asks the stand-in directly, as the given user (or nobody), for what a screen should show. */
    JsonObject post(String path, String json) throws IOException {
        // A POST with a JSON body sent to the backend's base URL followed by the path, such as
        // "security/signin".
        Request.Builder req = new Request.Builder().url(backend.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) req.header("Authorization", token);
        // try-with-resources closes the response; a body that is not a JSON object makes
        // getAsJsonObject throw.
        try (Response res = new OkHttpClient().newCall(req.build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    /** Keeps the user the way LoginActivity does. */
    void login(JsonObject info) {
        token = info.get("token").getAsString();
        // Gson maps the same JSON object onto UserInfoEntity, so the app reads the same user that
        // the test's own requests act as.
        UserPreferences.putUserInfo(new Gson().fromJson(info, UserInfoEntity.class));
    }

    void loginDemo() throws IOException {
        // Only the "result" object of the sign-in reply holds the token and the user fields that
        // login needs.
        login(post("security/signin", "{areaNumber:'+86',identifier:'13800000000',credential:'123456',identifyType:'pass'}").getAsJsonObject("result"));
    }

    static Fragment page(ViewPager pager, int i) {
        // Casts to whichever of the two adapter kinds the pager has; any other adapter type throws
        // ClassCastException.
        return pager.getAdapter() instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)
                : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** Shows a tab of the main page's pager, then a sub-tab of that tab's own pager; returns the sub-tab's view. */
    static View open(MainActivity main, int tab, int pagerId, int sub) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(tab);
        ViewPager pager = main.findViewById(pagerId);
        pager.setCurrentItem(sub);
        // Gives the selected pages time to build, since getView returns null for a fragment whose
        // view is not yet created.
        Host.idleFor(100);
        return page(pager, sub).getView();
    }

    static String text(View v, int id) {
        // Throws if the id is absent or is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int rows(View page) {
        // Counts every item in the adapter, including rows not laid out, unlike titles, which
        // reads only the children on screen.
        return ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    /** The titles of a my-activities list's rows on screen. */
    static List<String> titles(View page) {
        RecyclerView list = page.findViewById(R.id.rv_list);
        List<String> out = new ArrayList<>();
        // Child i is the i-th row laid out, so this list and getChildAt share one index.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.tv_course_title));
        return out;
    }

    static View row(View page, String title) {
        // Because titles and getChildAt use the same index, i picks the row with that title; the
        // assertion message names the missing title.
        int i = titles(page).indexOf(title);
        assertTrue(title, i >= 0);
        return ((RecyclerView) page.findViewById(R.id.rv_list)).getChildAt(i).findViewById(R.id.rl_root);
    }

    /** Whether the pull-to-refresh spinner shows. */
    static boolean spinning(View page, int refreshId) {
        ViewGroup refresh = page.findViewById(refreshId);
        // Only direct children are checked, so a spinner nested deeper in the layout would count
        // as not spinning.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ProgressBar && refresh.getChildAt(i).getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** The screens the app started since the last call. */
    static List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the next call sees only later starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) all.add(i);
        return all;
    }

    static List<Intent> of(List<Intent> intents, Class<?> type) {
        List<Intent> found = new ArrayList<>();
        // Matches on the component's class name; an intent with no component would throw
        // NullPointerException here.
        for (Intent i : intents) if (i.getComponent().getClassName().equals(type.getName())) found.add(i);
        return found;
    }

    MainActivity main() {
        // setup takes the activity through create, start, resume and visible before the test
        // touches its views.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        return screen.get();
    }

    /** Closes the page, so its lists stop hearing the app-wide broadcasts of later tests. */
    @After
    public void tearDown() {
        // Null after a test destroyed the page itself.
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void categoryListsShowTheStandInsListsAndPullToRefresh() throws IOException {
        MainActivity main = main();
        // The three category sub-tabs in pager order, each paired with the endpoint its list comes
        // from.
        String[] paths = {"guessYouLike", "findNewActivity", "findHotActivity"};
        for (int i = 0; i < 3; i++) {
            View page = open(main, 0, R.id.viewpager_category, i);
            JsonArray want = post("api/v1/activity/" + paths[i], "{num:200}").getAsJsonArray("result");
            // The sub-tab's row count has to reach the size of the list the endpoint returns to a
            // direct request.
            assertTrue(paths[i], Host.idleUntil(() -> rows(page) == want.size()));
            View card = ((RecyclerView) page.findViewById(R.id.rv_list)).getChildAt(0);
            JsonObject first = want.get(0).getAsJsonObject();
            assertEquals(first.get("title").getAsString(), text(card, R.id.tv_activity_title));
            assertEquals(ActivityTools.getActivityTitle(main, first.get("playTypeId").getAsString()), text(card, R.id.tv_activity_status));
            assertEquals(first.get("score").getAsString(), text(card, R.id.tv_activity_score));
            BigDecimal money = first.get("viewMoney").getAsBigDecimal();
            // signum ignores scale, so 0.00 shows the free label, while 9.90 shows "￥ 9.90",
            // because BigDecimal keeps the trailing zero.
            assertEquals(money.signum() == 0 ? main.getString(R.string.activity_cost_free) : "￥ " + money, text(card, R.id.tv_activity_cost));
            assertEquals(main.getString(R.string.activity_period_info, first.get("activityDetailsCount").getAsString(),
                    first.get("activityTotalTime").getAsString()), text(card, R.id.tv_activity_period));

            // autoRefresh returns true once a refresh starts, so the spinner must be visible at
            // once, must hide when the reload ends, and the count must be unchanged.
            assertTrue(((SmartRefreshLayout) page.findViewById(R.id.smartRefreshLayout)).autoRefresh());
            assertTrue(spinning(page, R.id.smartRefreshLayout));
            assertTrue(Host.idleUntil(() -> !spinning(page, R.id.smartRefreshLayout)));
            assertEquals(want.size(), rows(page));
        }
    }

    @Test
    public void bannerShowsTheStandInsBannersAndTheHeaderNavigates() throws IOException {
        MainActivity main = main();
        // The banner widget's first child is the ViewPager that holds its pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_normal)).getChildAt(0);
        JsonArray want = post("api/v1/adverst/getAdverstsBySite", "{site:1}").getAsJsonArray("result");
        // The adapter is null until the banners arrive, so both conditions are checked in order.
        assertTrue(Host.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == want.size()));
        banner.setCurrentItem(1, false);
        String web = null;
        int details = 0;
        for (JsonElement b : want) {
            // Banners with jumpType "0" open an activity detail; web keeps the URL of the last
            // banner of any other type.
            if (b.getAsJsonObject().get("jumpType").getAsString().equals("0")) details++;
            else web = b.getAsJsonObject().get("jumpUrl").getAsString();
        }
        for (int i = 0; i < banner.getChildCount(); i++) banner.getChildAt(i).performClick(); // all three pages are built around page 1
        List<Intent> opened = started();
        // Every detail-type banner clicked must have started exactly one ActivityDetailsActivity.
        assertEquals(details, of(opened, ActivityDetailsActivity.class).size());
        // The web intent is started for real so the URL extra can be read from the screen it
        // produced.
        Activity webPage = Host.start(of(opened, WrapperWebViewActivity.class).get(0));
        assertTrue(webPage instanceof WrapperWebViewActivity);
        assertEquals(web, webPage.getIntent().getStringExtra(WrapperWebViewActivity.KEY_URL));

        main.findViewById(R.id.ll_search).performClick();
        // started() drained the banner intents already, so the header's search tap is the only one
        // counted here.
        assertEquals(1, of(started(), SearchActivity.class).size());
        main.findViewById(R.id.tv_category).performClick();
        assertEquals(1, of(started(), CategoryActivity.class).size());
        main.findViewById(R.id.tv_personal_home).performClick();
        // No user was kept in this test, so the personal button leads to login.
        assertTrue(Host.next() instanceof LoginActivity);
    }

    @Test
    public void myActivitiesPageAndRefresh() throws Exception {
        // Runs before main() so the page loads its lists as this user with 25 bookings.
        login(Fixtures.userWithBookings(backend, 25));
        MainActivity main = main();
        View booked = open(main, 1, R.id.view_pager, 0);
        // The first page holds 20 rows; the load-more below adds the remaining 5, giving 25.
        assertTrue(Host.idleUntil(() -> rows(booked) == 20));
        SmartRefreshLayout pull = booked.findViewById(R.id.smartRefreshLayoutId);
        assertTrue(pull.autoLoadMore());
        assertTrue(Host.idleUntil(() -> rows(booked) == 25 && !spinning(booked, R.id.smartRefreshLayoutId)));
        assertTrue(pull.autoLoadMore()); // nothing more
        assertTrue(Host.idleUntil(() -> !spinning(booked, R.id.smartRefreshLayoutId)));
        assertEquals(25, rows(booked));
        assertTrue(pull.autoRefresh());
        // A refresh reloads from the first page, so the count drops back from 25 to 20.
        assertTrue(Host.idleUntil(() -> rows(booked) == 20 && !spinning(booked, R.id.smartRefreshLayoutId)));
        // The first row is the fixture's first booking.
        assertEquals("一对一辅导 1", titles(booked).get(0));
        RecyclerView list = booked.findViewById(R.id.rv_list); // a row takes the list's whole width
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), list.getChildAt(0).getWidth());
        Host.screenshot(main, "activity-tab");

        View mine = open(main, 1, R.id.view_pager, 1); // this user runs no activity
        // The user has no activities of their own, yet the list area is still visible, unlike the
        // signed-out case.
        assertTrue(Host.idleUntil(() -> mine.findViewById(R.id.rl_main_view).getVisibility() == View.VISIBLE));
        assertEquals(0, rows(mine));
    }

    @Test
    public void filterByPlayTypeNarrowsTheList() throws IOException {
        loginDemo();
        MainActivity main = main();
        View booked = open(main, 1, R.id.view_pager, 0);
        // The demo user's list starts with 4 rows before any filter.
        assertTrue(Host.idleUntil(() -> rows(booked) == 4));
        // row: the filter popup's row; playTypeId: what the app asks for with it
        int[][] picks = {{1, 1}, {6, 7}, {0, 0}};
        for (int[] pick : picks) {
            View area = main.findViewById(R.id.rl_click_right), label = main.findViewById(R.id.title_right_textview_one);
            // Checks that the label sits two levels inside the click area, so clicking the area
            // stands for a tap on the label.
            assertTrue(label.isShown() && label.getParent().getParent() == area); // a tap on the label reaches the click area
            area.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(View.VISIBLE, main.findViewById(R.id.v_shadow).getVisibility());
            ListView choices = (ListView) popup.getContentView();
            // The popup lists 8 play types.
            assertEquals(8, choices.getCount());
            String choice = (String) choices.getItemAtPosition(pick[0]);
            // Uses the child at the same index as the position, which holds while the list starts
            // at its top.
            choices.performItemClick(choices.getChildAt(pick[0]), pick[0], pick[0]);
            assertEquals(View.GONE, main.findViewById(R.id.v_shadow).getVisibility());
            assertEquals(choice, ((TextView) label).getText().toString());
            // Repeats the request the page makes for this filter, so the expected rows come from
            // the same query.
            JsonArray want = post("api/v1/activity/findMyActivity", "{type:2,pageNum:1,pageSize:20,playTypeId:" + pick[1] + "}")
                    .getAsJsonObject("result").getAsJsonArray("list");
            assertTrue(choice, Host.idleUntil(() -> rows(booked) == want.size()));
            // Only membership is checked, so the order of rows may differ from the endpoint's
            // order.
            for (JsonElement a : want) assertTrue(titles(booked).contains(a.getAsJsonObject().get("title").getAsString()));
        }
    }

    @Test
    public void liveRowsEnterTheRoomOtherRowsOpenTheDetail() throws IOException {
        loginDemo();
        MainActivity main = main();
        View booked = open(main, 1, R.id.view_pager, 0);
        assertTrue(Host.idleUntil(() -> rows(booked) == 4));
        // Cleared first so that the wait below sees only the entry started by this click.
        LiveSDKWithUI.lastUser = null;
        row(booked, "Python 入门直播课").performClick();
        assertTrue(Host.idleUntil(() -> LiveSDKWithUI.lastUser != null));
        assertEquals(11000001L, LiveSDKWithUI.lastRoomId);
        assertEquals("演示用户", LiveSDKWithUI.lastUser.userName);
        // A booked row enters the room as a student; the row on the user's own activities page
        // below enters as teacher.
        assertEquals(LPConstants.LPUserType.Student, LiveSDKWithUI.lastUser.userType);

        row(booked, "简历一对一修改").performClick();
        assertEquals(1, of(started(), ActivityDetailsActivity.class).size());

        View mine = open(main, 1, R.id.view_pager, 1);
        assertTrue(Host.idleUntil(() -> rows(mine) == 2));
        LiveSDKWithUI.lastUser = null;
        row(mine, "安卓开发入门直播").performClick();
        assertTrue(Host.idleUntil(() -> LiveSDKWithUI.lastUser != null));
        assertEquals(11000010L, LiveSDKWithUI.lastRoomId);
        assertEquals(LPConstants.LPUserType.Teacher, LiveSDKWithUI.lastUser.userType);

        // Signed out meanwhile: the stand-in refuses the room and the row opens the detail instead.
        UserPreferences.clearToken();
        LiveSDKWithUI.lastUser = null;
        row(booked, "Python 入门直播课").performClick();
        assertTrue(Host.idleUntil(() -> of(started(), ActivityDetailsActivity.class).size() == 1));
        // The room SDK was never reached after sign-out.
        assertEquals(null, LiveSDKWithUI.lastUser);
    }

    @Test
    public void closingTheMainPageReleasesBothOfItsLogoutReceivers() throws Exception {
        // Counted first, since receivers registered for this action elsewhere stay in the manager.
        int before = receivers("login_out");
        open(main(), 1, R.id.view_pager, 2); // the questions page hears logouts
        ((ViewPager) screen.get().findViewById(R.id.vp_main)).setCurrentItem(3); // and so does the address tab
        Host.idleFor(300);
        // One receiver from the questions sub-tab and one from main tab 3.
        assertEquals(before + 2, receivers("login_out"));
        screen.pause().stop().destroy();
        // Cleared so tearDown does not destroy the page again.
        screen = null;
        assertEquals(before, receivers("login_out"));
    }

    static int receivers(String action) throws ReflectiveOperationException {
        // LocalBroadcastManager has no public way to count receivers, so its private mActions map
        // (action to list of records) is read by reflection.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> records = (List<?>) ((Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        // An action that no one has registered has no entry in the map, which counts as zero.
        return records == null ? 0 : records.size();
    }

    @Test
    public void signedOutUserSeesNoActivityList() {
        MainActivity main = main();
        View booked = open(main, 1, R.id.view_pager, 0);
        // With no user kept, the page gets 500 ms to settle before its hidden list area and empty
        // adapter are checked.
        Host.idleFor(500);
        assertEquals(View.GONE, booked.findViewById(R.id.rl_main_view).getVisibility());
        assertEquals(0, rows(booked));
    }
}
