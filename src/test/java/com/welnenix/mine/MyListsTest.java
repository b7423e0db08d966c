/*
 * Tests the personal centre's list screens using helpers from MineScreens and Host: login or
 * freshUser picks the user, open taps a centre row and returns the screen it starts, and rows, row
 * and text read list contents. Each test waits through Host.idleUntil for a row count before
 * reading rows, since lists fill after their data loads. Pages of a pager are reached by setting
 * the current item and taking the page fragment's view, and the After hook closes every screen.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.host.Host;
import com.welnenix.mine.ui.activity.MineCollectionActivity;
import com.welnenix.mine.ui.activity.MineCouponActivity;
import com.welnenix.mine.ui.activity.MineHistoryRecordsActivity;
import com.welnenix.mine.ui.activity.MineInviteDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Fixtures;
import backend.MineFixtures;

import static com.welnenix.mine.MineScreens.centre;
import static com.welnenix.mine.MineScreens.freshUser;
import static com.welnenix.mine.MineScreens.login;
import static com.welnenix.mine.MineScreens.open;
import static com.welnenix.mine.MineScreens.row;
import static com.welnenix.mine.MineScreens.rows;
import static com.welnenix.mine.MineScreens.str;
import static com.welnenix.mine.MineScreens.text;
import static com.welnenix.host.Host.toast;
import static com.welnenix.host.Host.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The personal centre's lists: my activities, collection, browsing history, coupons, invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyListsTest {

    /** Shows page i of a screen's pager; returns the page's view. */
    static View page(Activity screen, int pagerId, int i) {
        // The 200 ms idle lets the page's fragment create its view; any adapter that is not a
        // FragmentPagerAdapter is cast to FragmentStatePagerAdapter, so a different adapter type
        // would throw ClassCastException.
        ViewPager pager = screen.findViewById(pagerId);
        pager.setCurrentItem(i);
        Host.idleFor(200);
        PagerAdapter adapter = pager.getAdapter();
        return adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(i).getView()
                : ((FragmentStatePagerAdapter) adapter).getItem(i).getView();
    }

    /**
     * Reads tv_activity_title from each row in order, so whole lists, and their order after
     * deletions, can be compared in one assertion.
     */
    static List<String> titles(View list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) out.add(text(row(list, i).findViewById(R.id.tv_activity_title)));
        return out;
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    @Test
    public void myActivitiesListWhatIPublishAndWhatIBooked() throws Exception {
        login("13800000000", "123456");
        Activity screen = open(centre(), R.id.item_activities);
        View published = page(screen, R.id.viewpager_activity, 0).findViewById(R.id.rv_list);
        // Checking that row 1 is not null as well as the count makes sure the second row is laid
        // out before rows are read.
        assertTrue(Host.idleUntil(() -> rows(published) == 2 && row(published, 1) != null)); // a10, a11
        assertEquals("安卓开发入门直播", text(row(published, 0).findViewById(R.id.tv_course_title)));
        assertEquals(published.getWidth(), row(published, 0).getWidth()); // rows span the list
        Host.screenshot(screen, "mine-activities");
        View booked = page(screen, R.id.viewpager_activity, 1).findViewById(R.id.rv_list);
        assertTrue(Host.idleUntil(() -> rows(booked) == 4));

        // 25 bookings come as a page of 20, and loading more adds the last page.
        login(Fixtures.userWithBookings(Host.backend(), 25).get("mobilePhone").getAsString(), "pass1234");
        // The centre is reached again after the second login, so this list belongs to the user
        // with 25 bookings.
        View many = page(open(centre(), R.id.item_activities), R.id.viewpager_activity, 1);
        View manyRows = many.findViewById(R.id.rv_list);
        assertTrue(Host.idleUntil(() -> rows(manyRows) == 20));
        ((SmartRefreshLayout) many.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        assertTrue(Host.idleUntil(() -> rows(manyRows) == 25));
    }

    @Test
    public void collectionRemovesAnActivityAfterAsking() throws Exception {
        freshUser();
        Activity screen = open(centre(), R.id.item_collection);
        assertTrue(screen instanceof MineCollectionActivity);
        View list = screen.findViewById(R.id.rv_collection);
        // The fresh user has three collected activities; waiting for row 2 makes sure the last row
        // exists before titles reads every row.
        assertTrue(Host.idleUntil(() -> rows(list) == 3 && row(list, 2) != null));
        assertEquals(List.of("英语口语每日练", "数学思维系列课", "钢琴线下小班"), titles(list));
        assertEquals(str(R.string.mine_mine_collection_total, "3"), text(row(list, 0).findViewById(R.id.tv_recommend_total)));
        Host.screenshot(screen, "mine-collection");

        row(list, 1).findViewById(R.id.ll_root).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simeple_dialog_left).performClick(); // cancel keeps it
        assertEquals(3, rows(list));
        row(list, 1).findViewById(R.id.ll_root).performLongClick();
        // Confirming with the right button removes the middle item, leaving the first and third
        // titles in order.
        assertEquals("已取消收藏", toast(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick()));
        Host.idleFor(200);
        assertEquals(List.of("英语口语每日练", "钢琴线下小班"), titles(list));

        // Opening the collection again shows two rows, so the removal came back from the backend
        // too.
        View again = open(centre(), R.id.item_collection).findViewById(R.id.rv_collection);
        assertTrue(Host.idleUntil(() -> rows(again) == 2 && row(again, 1) != null));
        assertEquals(List.of("英语口语每日练", "钢琴线下小班"), titles(again));

        // Refused, a pull down and then a pull up each end, and the rows stay.
        MineFixtures.expire(Host.backend(), UserPreferences.getToken());
        SmartRefreshLayout refresh = (SmartRefreshLayout) again.getParent();
        assertTrue(refresh.autoRefresh());
        Host.idleFor(300);
        assertTrue(Host.idleUntil(Host::quiet));
        Host.idleFor(300);
        assertTrue(refresh.autoLoadMore());
        Host.idleFor(300);
        assertTrue(Host.idleUntil(Host::quiet));
        Host.idleFor(300);
        assertTrue(refresh.autoRefresh());
        assertEquals(2, rows(again));
    }

    @Test
    public void historyGroupsByDaySelectsAndDeletes() throws Exception {
        freshUser();
        Activity screen = open(centre(), R.id.item_history);
        assertTrue(screen instanceof MineHistoryRecordsActivity);
        View list = screen.findViewById(R.id.rv_history_records);
        assertTrue(Host.idleUntil(() -> rows(list) == 5 && row(list, 4) != null));
        assertEquals(List.of("Python 入门直播课", "Excel 数据透视表", "早起打卡提醒", "数学思维系列课", "钢琴线下小班"), titles(list));
        boolean[] headers = {true, false, true, true, false}; // today, yesterday, three days ago
        // A row shows its date header only when its day differs from the row above, so five rows
        // over three days give the pattern in headers.
        for (int i = 0; i < 5; i++) assertEquals(headers[i], row(list, i).findViewById(R.id.ll_root_header).getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.common_date_today), text(row(list, 0).findViewById(R.id.tv_date_period)));
        Host.screenshot(screen, "mine-history");

        screen.findViewById(R.id.rl_click_right).performClick(); // edit
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_btns).getVisibility());
        screen.findViewById(R.id.tv_select_del).performClick(); // nothing selected: nothing sent
        // Rows 0 and 2 are picked, and the delete button's label counts them: "2".
        row(list, 0).findViewById(R.id.iv_item_status).performClick();
        Host.idleFor(100);
        row(list, 2).findViewById(R.id.iv_item_status).performClick();
        assertEquals(str(R.string.mine_history_records_edit_del, "2"), text(screen, R.id.tv_select_del));
        assertEquals("删除成功", toast(() -> screen.findViewById(R.id.tv_select_del).performClick()));
        Host.idleFor(200);
        // Deleting rows 0 and 2 leaves three of the five titles.
        assertEquals(List.of("Excel 数据透视表", "数学思维系列课", "钢琴线下小班"), titles(list));

        View again = open(centre(), R.id.item_history).findViewById(R.id.rv_history_records);
        assertTrue(Host.idleUntil(() -> rows(again) == 3 && row(again, 2) != null));
        assertEquals(List.of("Excel 数据透视表", "数学思维系列课", "钢琴线下小班"), titles(again));
    }

    @Test
    public void couponsShowInTheirThreeTabs() throws Exception {
        login("13800000000", "123456");
        Activity screen = open(centre(), R.id.item_coupon);
        assertTrue(screen instanceof MineCouponActivity);
        int[] counts = {2, 1, 1}; // unused, used, expired
        for (int i = 0; i < 3; i++) {
            View tab = page(screen, R.id.viewpager_coupon, i);
            int want = counts[i];
            // want is copied into its own variable because the lambda can only capture an
            // effectively final local.
            assertTrue("tab " + i, Host.idleUntil(() -> rows(tab.findViewById(R.id.rv_coupon_list)) == want));
            assertEquals(View.VISIBLE, tab.findViewById(R.id.rv_coupon_list).getVisibility());
            if (i == 0) Host.screenshot(screen, "mine-coupons");
        }
    }

    @Test
    public void inviteShowsMyInviteesAndWhatEachEarnedMe() throws Exception {
        login("13800000000", "123456");
        Activity screen = open(centre(), R.id.item_invite);
        ListView list = screen.findViewById(R.id.lv_invite);
        // sign-ups that gave the demo phone as their invite code are counted too
        assertTrue(Host.idleUntil(() -> list.getCount() >= 2 && String.valueOf(list.getCount()).equals(text(screen, R.id.tv_invite_total))));
        // The total income, 22.50, sums the rewards from every invitee listed.
        assertEquals("22.50", text(screen, R.id.tv_income_total));
        Host.screenshot(screen, "mine-invite");
        View lin = null;
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built through the adapter's getView rather than taken from laid-out
            // children, so rows off screen are searched too; if several rows match, the last one
            // wins.
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, "小林") != null) lin = row;
        }
        assertEquals("17.50", text(lin.findViewById(R.id.tv_income_total)));

        // The row's ll_item opens the invitee's detail, which repeats the same 17.50 reward.
        Activity detail = open(lin.findViewById(R.id.ll_item));
        assertTrue(detail instanceof MineInviteDetailActivity);
        assertEquals("小林", text(detail, R.id.tv_recommend_nick));
        assertEquals(str(R.string.mine_invite_detail_reward, "17.50"), text(detail, R.id.tv_income));
        ListView deposits = detail.findViewById(R.id.lv_invite_detail);
        // Two deposits are listed, newest first: a teaching income of 12.50, then a registration
        // income.
        assertTrue(Host.idleUntil(() -> deposits.getCount() == 2));
        View newest = deposits.getAdapter().getView(0, null, deposits);
        assertEquals(str(R.string.mine_income_type_teach), text(newest.findViewById(R.id.tv_detail_type)));
        assertEquals("12.50", text(newest.findViewById(R.id.tv_detail_income)));
        assertEquals(str(R.string.mine_income_type_regist), text(deposits.getAdapter().getView(1, null, deposits).findViewById(R.id.tv_detail_type)));
        Host.screenshot(detail, "mine-invite-detail");
        assertFalse(detail.isFinishing());
    }
}
