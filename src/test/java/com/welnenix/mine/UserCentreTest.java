/*
 * Robolectric tests of UserCenterActivity, a user's profile page, opened two ways. One is by
 * tapping the second recommender on the first row of my recommendations (teachersPage); the other
 * is by routing /user/center through ARouter with my own id. The tests check header fields, follow
 * and unfollow while reopening the page to watch the fan count, and check the chat Intent. They
 * walk the five tabs through tab(), which pages the ViewPager and returns that tab's fragment
 * view.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.host.Host;
import com.welnenix.im.ui.activity.ChatActivity;
import com.welnenix.mine.ui.activity.MineRecommendActivity;
import com.welnenix.mine.ui.activity.UserCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Fixtures;

import static com.welnenix.mine.MineScreens.centre;
import static com.welnenix.mine.MineScreens.freshUser;
import static com.welnenix.mine.MineScreens.login;
import static com.welnenix.mine.MineScreens.open;
import static com.welnenix.mine.MineScreens.row;
import static com.welnenix.mine.MineScreens.rows;
import static com.welnenix.mine.MineScreens.starts;
import static com.welnenix.mine.MineScreens.str;
import static com.welnenix.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre: reached from a recommender in my recommendations, and my own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {

    static View tab(Activity page, int i) {
        // Moves the pager to tab i and idles 100 ms so the fragment has a view; then it asks the
        // adapter, cast to FragmentPagerAdapter, for that tab's fragment.
        ViewPager pager = page.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        Host.idleFor(100);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Opens the page of 王老师 (20001) from the recommendations he made to me, waiting for his info. */
    static Activity teachersPage() throws Exception {
        Activity recommend = open(centre(), R.id.item_recommend);
        assertTrue(recommend instanceof MineRecommendActivity);
        View list = recommend.findViewById(R.id.rv_recommend);
        // Waits for two rows and for row 1 to exist, since row 0's children are read next and a
        // count can arrive before its views.
        assertTrue(Host.idleUntil(() -> rows(list) == 2 && row(list, 1) != null));
        Host.screenshot(recommend, "mine-recommend");
        assertEquals("数学思维系列课", text(row(list, 0).findViewById(R.id.tv_activity_title)));
        View recommenders = row(list, 0).findViewById(R.id.rlv_view);
        assertEquals(2, rows(recommenders)); // 李老师, then 王老师
        // Row 1 is awaited on its own because its ll_root_view is tapped just below and can still
        // be null when the count is already 2.
        assertTrue(Host.idleUntil(() -> row(recommenders, 1) != null));
        Activity page = open(row(recommenders, 1).findViewById(R.id.ll_root_view));
        assertTrue(page instanceof UserCenterActivity);
        // The title fills in only once his info loads, so the page is returned only after it reads
        // 王老师.
        assertTrue(Host.idleUntil(() -> "王老师".equals(text(page, R.id.tv_title_center))));
        return page;
    }

    /**
     * The follow button keeps its state in its tag; the tests toggle between 1 and 2, with a click
     * turning 1 into 2 and 2 back into 1.
     */
    static Object followTag(Activity page) {
        return page.findViewById(R.id.tv_title_focus).getTag();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    @Test
    public void aRecommendersPageShowsThemTheirTabsAndFollowsAndContactsThem() throws Exception {
        freshUser();
        Activity page = teachersPage();
        // The uid line is the mine_center_uid string formatted with his id.
        assertEquals(str(R.string.mine_center_uid, "20001"), text(page, R.id.tv_user_number));
        assertEquals("Python 高级讲师", text(page, R.id.tv_user_title));
        assertEquals("编程让生活更简单", text(page, R.id.tv_user_sign));
        assertEquals("420", text(page, R.id.tv_period_count));
        assertEquals("6", text(page, R.id.tv_level_count));
        assertTrue(Host.idleUntil(() -> Integer.valueOf(1).equals(followTag(page)))); // the demo user follows him; so does this copy
        // Read only after the follow state settles, as the base for the counts checked on each
        // reopen.
        int fans = Integer.parseInt(text(page, R.id.tv_focus_count));
        Host.screenshot(page, "mine-user-centre");

        // The click turns the tag to 2; reopening with the same Intent must then show fans - 1, so
        // the change reached the backend and is not only on screen.
        page.findViewById(R.id.tv_title_focus).performClick();
        assertTrue(Host.idleUntil(() -> Integer.valueOf(2).equals(followTag(page))));
        Activity reopened = Host.start(page.getIntent());
        assertTrue(Host.idleUntil(() -> String.valueOf(fans - 1).equals(text(reopened, R.id.tv_focus_count))));
        // The button starts as not followed; tapping before isFollow answers would race its reply.
        assertTrue(Host.idleUntil(() -> Host.quiet() && Integer.valueOf(2).equals(followTag(reopened))));
        reopened.findViewById(R.id.tv_title_focus).performClick();
        assertTrue(Host.idleUntil(() -> Integer.valueOf(1).equals(followTag(reopened))));
        // After the second click turns the tag back to 1, a third copy must show the original
        // count again.
        Activity third = Host.start(page.getIntent());
        assertTrue(Host.idleUntil(() -> String.valueOf(fans).equals(text(third, R.id.tv_focus_count))));

        // The contact button starts ChatActivity with chatType 1 and his id and nickname as
        // extras.
        Intent chat = starts(page.findViewById(R.id.tv_contact_user));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals("20001", chat.getStringExtra("userId"));
        assertEquals("王老师", chat.getStringExtra("user_nick_name"));

        TabLayout tabs = page.findViewById(R.id.tabs);
        // He has five tabs, and index 3 is labelled as published on his page.
        assertEquals(5, tabs.getTabCount());
        assertEquals(str(R.string.mine_center_tab_publish), tabs.getTabAt(3).getText().toString());
        // getLastLoadedUrl reports what each tab's WebView loaded; tabs 0 and 1 use different
        // WebView ids.
        assertEquals("http://www.tutor-app.example/user/aboutMe/20001", shadowOf((WebView) tab(page, 0).findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("http://www.tutor-app.example/user/profile/20001", shadowOf((WebView) tab(page, 1).findViewById(R.id.webView_desc)).getLastLoadedUrl());
        // Tabs 2, 3 and 4 all use the id rv_certificate, so each lookup goes through tab() to
        // search only that tab's view.
        View certificates = tab(page, 2).findViewById(R.id.rv_certificate);
        assertTrue(Host.idleUntil(() -> rows(certificates) == 2));
        View published = tab(page, 3).findViewById(R.id.rv_certificate);
        assertTrue(Host.idleUntil(() -> rows(published) == 3 && row(published, 0) != null)); // a1, a4, a9
        assertEquals(published.getWidth(), row(published, 0).getWidth()); // rows span the list
        Host.screenshot(page, "mine-user-centre-published");
        View booked = tab(page, 4).findViewById(R.id.rv_certificate);
        // A fixed wait before expecting zero rows, since polling for 0 would pass before any load
        // had finished.
        Host.idleFor(300);
        assertEquals(0, rows(booked));
    }

    @Test
    public void myOwnPageHidesFollowAndContactAndListsWhatIBooked() throws Exception {
        freshUser();
        Activity from = centre();
        // Routes to /user/center with my own id from the centre; Host.next() must then give the
        // started page.
        ARouter.getInstance().build("/user/center").withString("userId", UserPreferences.getUserInfo().getId()).navigation(from);
        Activity page = Host.next();
        assertTrue(page instanceof UserCenterActivity);
        assertTrue(Host.idleUntil(() -> UserPreferences.getUserInfo().getNickName().equals(text(page, R.id.tv_title_center))));
        // On my own page both the follow and the contact controls are GONE.
        assertEquals(View.GONE, page.findViewById(R.id.tv_title_focus).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_contact_user).getVisibility());
        TabLayout tabs = page.findViewById(R.id.tabs);
        // On my own page tab 4 is labelled as my bookings, not as it is on another user's page.
        assertEquals(str(R.string.mine_center_tab_my_book), tabs.getTabAt(4).getText().toString());
        View certificates = tab(page, 2).findViewById(R.id.rv_certificate);
        assertTrue(Host.idleUntil(() -> rows(certificates) == 1));
        View booked = tab(page, 4).findViewById(R.id.rv_certificate);
        assertTrue(Host.idleUntil(() -> rows(booked) == 4)); // the demo user's bookings
        assertEquals(0, rows(tab(page, 3).findViewById(R.id.rv_certificate)));

        // 25 bookings come as a page of 20, and loading more adds the last page.
        login(Fixtures.userWithBookings(Host.backend(), 25).get("mobilePhone").getAsString(), "pass1234");
        // Navigates again from the same centre after logging in as the new user, so the id passed
        // is that user's.
        ARouter.getInstance().build("/user/center").withString("userId", UserPreferences.getUserInfo().getId()).navigation(from);
        View many = tab(Host.next(), 4);
        View manyRows = many.findViewById(R.id.rv_certificate);
        assertTrue(Host.idleUntil(() -> rows(manyRows) == 20));
        ((SmartRefreshLayout) many.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        // After autoLoadMore the count must reach exactly 25, the 20 already shown plus the 5 on
        // the last page.
        assertTrue(Host.idleUntil(() -> rows(manyRows) == 25));
    }
}
