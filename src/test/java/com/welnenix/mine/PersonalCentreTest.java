/*
 * Robolectric tests of the personal centre screen (HostCenterActivity). Each test sets up a new
 * user with freshUser and opens the centre with centre(). It then reads views by id and checks
 * which activity each clickable view's Intent targets. The unread count, the message list and the
 * timetable fill in after the screen shows, so checks on them poll with Host.idleUntil rather than
 * reading once.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnenix.component.common.UserPreferences;
import com.welnenix.host.Host;
import com.welnenix.mine.ui.activity.EditInfoActivity;
import com.welnenix.mine.ui.activity.HostCenterActivity;
import com.welnenix.mine.ui.activity.MineAccountActivity;
import com.welnenix.mine.ui.activity.MineActivityActivity;
import com.welnenix.mine.ui.activity.MineCollectionActivity;
import com.welnenix.mine.ui.activity.MineCouponActivity;
import com.welnenix.mine.ui.activity.MineHistoryRecordsActivity;
import com.welnenix.mine.ui.activity.MineInviteActivity;
import com.welnenix.mine.ui.activity.MineOrderActivity;
import com.welnenix.mine.ui.activity.MineRecommendActivity;
import com.welnenix.mine.ui.activity.SysMsgActivity;
import com.welnenix.mine.ui.activity.schedule.ScheduleActivity;
import com.welnenix.mine.ui.activity.setting.SettingActivity;
import com.welnenix.uikit.widget.WrapperWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.welnenix.mine.MineScreens.centre;
import static com.welnenix.mine.MineScreens.freshUser;
import static com.welnenix.mine.MineScreens.open;
import static com.welnenix.mine.MineScreens.row;
import static com.welnenix.mine.MineScreens.rows;
import static com.welnenix.mine.MineScreens.starts;
import static com.welnenix.mine.MineScreens.str;
import static com.welnenix.mine.MineScreens.text;
import static com.welnenix.host.Host.toast;
import static com.welnenix.host.Host.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The personal centre from the main page's person icon: its header, its rows, system messages and the timetable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCentreTest {

    /**
     * Runs after every test, passing or failing, so screens opened by one test are not still open
     * when the next one starts.
     */
    @After
    public void closeScreens() {
        Host.closeAll();
    }

    @Test
    public void centreShowsMyInfoAndUnreadCountAndEachRowAndLinkOpensItsScreen() throws Exception {
        // Called first in every test: the checks below expect a new user's state, such as exactly
        // two unread messages and the sample timetable.
        freshUser();
        HostCenterActivity centre = centre();
        // Compared against the stored user info rather than a literal, so the check holds whatever
        // nickname freshUser assigns.
        assertEquals(UserPreferences.getUserInfo().getNickName(), text(centre, R.id.tv_header_nick));
        assertEquals("每天进步一点点", text(centre, R.id.tv_header_maxim));
        // The count appears only after a load, so the test polls until the header shows
        // mine_sys_msg_count formatted with 2; assertTrue fails if that never happens.
        assertTrue(Host.idleUntil(() -> str(R.string.mine_sys_msg_count, 2).equals(text(centre, R.id.tv_header_msg))));
        Host.screenshot(centre, "mine-centre");

        // Each pair maps a clickable view id to the activity its Intent must target; the loop's
        // casts rely on index 0 being an Integer id and index 1 a Class.
        Object[][] links = {{R.id.item_account, MineAccountActivity.class}, {R.id.item_order, MineOrderActivity.class},
                {R.id.item_activities, MineActivityActivity.class}, {R.id.item_collection, MineCollectionActivity.class},
                {R.id.item_recommend, MineRecommendActivity.class}, {R.id.item_history, MineHistoryRecordsActivity.class},
                {R.id.item_coupon, MineCouponActivity.class}, {R.id.item_invite, MineInviteActivity.class},
                {R.id.item_desc, WrapperWebViewActivity.class}, {R.id.iv_header_avatar, EditInfoActivity.class},
                {R.id.tv_header_msg, SysMsgActivity.class}, {R.id.tv_header_schedule, ScheduleActivity.class},
                {R.id.tv_header_setting, SettingActivity.class}};
        for (Object[] link : links) {
            Intent opened = starts(centre.findViewById((Integer) link[0]));
            // Compared by name because the Intent carries a ComponentName, not the Class object.
            assertEquals(((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
        }
        // item_desc is read a second time for its URL extra, which must end in the current user's
        // id; trim() ignores any whitespace around the extra.
        Intent profile = starts(centre.findViewById(R.id.item_desc));
        assertEquals("http://www.app-site.example/user/profile/" + UserPreferences.getUserInfo().getId(),
                profile.getStringExtra(WrapperWebViewActivity.KEY_URL).trim());
    }

    @Test
    public void systemMessagesListTheUnreadOnesAndAreReadAtOnce() throws Exception {
        freshUser();
        HostCenterActivity centre = centre();
        assertTrue(Host.idleUntil(() -> str(R.string.mine_sys_msg_count, 2).equals(text(centre, R.id.tv_header_msg))));
        Activity messages = open(centre, R.id.tv_header_msg);
        View list = messages.findViewById(R.id.rv_sys_msg);
        // Waits for both conditions because row 1 is read just below and can still be null when
        // the count already says 2.
        assertTrue(Host.idleUntil(() -> rows(list) == 2 && row(list, 1) != null));
        Host.screenshot(messages, "mine-sys-msg");
        assertEquals("你预约的《Python 入门直播课》将在两小时后开始。", text(row(list, 0).findViewById(R.id.tv_msg_content)));
        assertEquals("欢迎加入！完善个人资料可领取新人优惠券。", text(row(list, 1).findViewById(R.id.tv_msg_content)));

        // Reopening after viewing the list, the header shows the plain mine_sys_msg text, so
        // simply opening the list marked both messages read.
        HostCenterActivity again = centre();
        assertTrue(Host.idleUntil(() -> str(R.string.mine_sys_msg).equals(text(again, R.id.tv_header_msg))));
        Activity none = open(again, R.id.tv_header_msg);
        // A fixed wait rather than idleUntil: zero rows already holds before any load finishes, so
        // polling for it would prove nothing.
        Host.idleFor(500);
        assertEquals(0, rows(none.findViewById(R.id.rv_sys_msg)));
    }

    @Test
    public void scheduleShowsTheSampleSubjectsWeekByWeek() throws Exception {
        freshUser();
        Activity schedule = open(centre(), R.id.tv_header_schedule);
        // The title is built from the nickname plus 的课程表, so it depends on the user freshUser
        // created.
        assertEquals(UserPreferences.getUserInfo().getNickName() + "的课程表", text(schedule, R.id.title_middle_textview));
        View table = schedule.findViewById(R.id.id_timetableView);
        // All five sample subjects must be on the table in the first week shown; the subject
        // string is the assertion message.
        for (String subject : new String[]{"英语口语", "高等数学", "吉他入门", "摄影基础", "瑜伽"}) assertNotNull(subject, withText(table, subject));
        Host.screenshot(schedule, "mine-schedule");
        // Tapping a subject shows its name followed by 、 in a toast; toast runs the click and
        // returns that text.
        assertEquals("英语口语、", toast(() -> withText(table, "英语口语").performClick()));
        // The > control moves to week 2, which its toast confirms; the checks below then compare
        // week 2 against week 1.
        assertEquals("第2周", toast(() -> withText(table, ">").performClick()));
        assertNull(withText(table, "吉他入门")); // odd weeks only
        assertNotNull(withText(table, "瑜伽"));
    }
}
