/*
 * Drives the app's own screens under Robolectric, from the main page's category lists into a
 * course detail, and checks what they show against the backend at Host.backend(), which the test
 * also calls directly over HTTP. Each test first chooses a user: freshUser signs up a new one,
 * demoUser signs in a fixed account, and a test that calls neither stays logged out. It then opens
 * the detail through detailFromMain and acts on it with showTab, send, more and rowWith. State
 * shared by the helpers is the backend from setUp, the token that keep stores and post sends, the
 * main page built once per test, and the screens list of every started controller, which close and
 * the rotation step look up.
 */
package com.welnenix.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnenix.category.ui.activity.ActivityDetailsActivity;
import com.welnenix.category.ui.activity.ReplyDetailActivity;
import com.welnenix.category.ui.fragment.StudentFragment;
import com.welnenix.category.widget.StudentDetailDialog;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.host.Host;
import com.welnenix.mine.ui.activity.UserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import app.welnenix.main.ui.activity.MainActivity;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.welnenix.host.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course detail's jobs, reached from a card of the main page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class DetailJobsTest {
    /**
     * These titles must match text that the lists actually show, because rowWith finds rows by
     * substring. PRAISE is a comment that already exists on PYTHON's activity, and TEACHER is a
     * reply that already exists under it.
     */
    static final String PYTHON = "Python 入门直播课", EXCEL = "Excel 数据透视表", ENGLISH = "英语口语每日练", RESUME = "简历一对一修改",
            PIANO = "钢琴线下小班", PRAISE = "老师讲得很清楚", TEACHER = "谢谢支持，有问题随时提问。";
    /**
     * This static client is shared by every instance and by OrderJobsTest, and both post and get
     * use it.
     */
    static final OkHttpClient HTTP = new OkHttpClient();
    Backend backend;
    /**
     * This stays null until keep runs. While it is null, post sends no Authorization header, so
     * its calls go out as nobody.
     */
    String token;
    /**
     * detailFromMain builds this lazily and reuses it within a test. OrderJobsTest.myOrders also
     * fills it.
     */
    ActivityController<MainActivity> main;
    /**
     * Every controller built by start is added here in order. Index 0 is therefore the first
     * screen a test started, which the rotation step relies on.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // This runs before each test. OrderJobsTest calls it on its own helper instance so that
        // both classes reach the same backend.
        backend = Host.backend();
    }

    @After
    public void tearDown() {
        // Only the main page is taken down here. The null check covers a test that fails before
        // detailFromMain has built it.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void detailShowsIntroCatalogueAndCommentsAndAViewGoesToTheHistory() throws Exception {
        freshUser();
        ActivityDetailsActivity detail = detailFromMain(EXCEL);
        assertEquals("王老师", text(detail, R.id.tv_producer_nick));
        // The score is asked of the backend exactly as the screen asks for it. idleUntil waits
        // because the score can arrive after the title that detailFromMain waits for.
        JsonObject score = post("api/v1/comment/score/get", "activityId", "a4").getAsJsonObject("result");
        assertTrue(Host.idleUntil(() -> score.get("avgScore").getAsString().equals(text(detail, R.id.tv_activity_score))));
        assertEquals("已预约", text(detail, R.id.tv_activity_number));
        assertEquals("356/1000", text(detail, R.id.tv_subscribe_num));
        WebView intro = detail.findViewById(R.id.web_view);
        // The intro is a per-activity page under the backend's URL, and "a4" is EXCEL's activity
        // id.
        assertEquals(backend.url() + "page/activity-a4.html", shadowOf(intro).getLastLoadedUrl());
        // Robolectric's WebView shadow only records the URL, so the page body is fetched over HTTP
        // to check its content.
        assertTrue(get(shadowOf(intro).getLastLoadedUrl()).contains("八节录播课"));
        RecyclerView scheme = detail.findViewById(R.id.recycler_view);
        assertTrue(Host.idleUntil(() -> scheme.getChildCount() == 2));
        // The scheme's first row shows the lesson total, which must agree with the 8 rows that the
        // catalogue tab holds below.
        assertEquals("共8节", text(scheme.getChildAt(0), R.id.tv_2_value));
        assertEquals("29.00", text(detail, R.id.tv_pay_full));
        screenshot(detail, "detail-intro");

        // Catalogue: lesson 1 is an audition, lesson 2 (the current one) plays, the later ones have not started.
        ListView lessons = showTab(detail, 1, R.id.list_view_catalogue);
        assertEquals(8, lessons.getCount());
        assertEquals("认识数据透视表", text(lessons.getChildAt(0), R.id.tv_period_title));
        assertEquals("试听", text(lessons.getChildAt(0), R.id.tv_status));
        assertEquals("播放", text(lessons.getChildAt(1), R.id.tv_status));
        assertEquals("未开始", text(lessons.getChildAt(2), R.id.tv_status));
        // The view count of lesson 1 is read before closing, so the reopened detail can be
        // compared against it.
        String seen = text(lessons.getChildAt(0), R.id.tv_period_count);
        screenshot(detail, "detail-catalogue");

        ListView comments = showTab(detail, 2, R.id.list_view_comment);
        assertEquals(0, comments.getCount());

        // Closing the detail keeps the view in my history: its first lesson counts one more view.
        close(detail);
        // This reuses the same main page and starts a second detail, because the first one was
        // destroyed by close.
        ListView again = showTab(detailFromMain(EXCEL), 1, R.id.list_view_catalogue);
        // Non-digits are stripped from the count. For example, "12次观看" becomes 12, and the
        // reopened catalogue must then read "13次观看".
        int before = Integer.parseInt(seen.replaceAll("\\D", ""));
        assertTrue(Host.idleUntil(() -> text(again.getChildAt(0), R.id.tv_period_count).equals((before + 1) + "次观看")));
    }

    @Test
    public void commentListSendDeleteAndReport() throws Exception {
        freshUser();
        ActivityDetailsActivity detail = detailFromMain(PYTHON);
        ListView comments = showTab(detail, 2, R.id.list_view_comment);
        assertTrue(Host.idleUntil(() -> rowWith(comments, PRAISE) != null));
        String replies = null;
        // pageSize 500 fetches every parent comment in one page. The "number" field of the PRAISE
        // entry is its reply count, which the row must echo.
        for (JsonElement c : post("api/v1/activityComment/getActivityParentCommentData", "activityId", "a1", "pageNum", "0", "pageSize", "500")
                .getAsJsonObject("result").getAsJsonArray("list")) if (c.toString().contains(PRAISE)) replies = c.getAsJsonObject().get("number").getAsString();
        assertEquals(replies + "回复", text(rowWith(comments, PRAISE), R.id.tv_comment_replays));
        // Child 0 of the comment list carries the total, and count keeps only its digits.
        int total = count(comments.getChildAt(0), R.id.tv_comment_total);
        // The delete link is hidden on comments written by other users.
        assertEquals(View.GONE, rowWith(comments, PRAISE).findViewById(R.id.tv_comment_del).getVisibility());

        // nanoTime keeps the text unique, so rowWith cannot match an older comment from a previous
        // run.
        String mine = "第一次评论" + System.nanoTime();
        send(detail, mine);
        assertTrue(Host.idleUntil(() -> rowWith(comments, mine) != null));
        assertEquals(total + 1, count(comments.getChildAt(0), R.id.tv_comment_total));
        // A successful send clears the input field.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());
        screenshot(detail, "detail-comments");

        rowWith(comments, mine).findViewById(R.id.tv_comment_del).performClick();
        // The delete tap opens a confirm dialog, and the right button of that dialog carries out
        // the delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条评论吗？", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        confirm.findViewById(R.id.btn_simple_dialog_right).performClick();
        assertTrue(Host.idleUntil(() -> rowWith(comments, mine) == null));
        assertEquals(total, count(comments.getChildAt(0), R.id.tv_comment_total));

        rowWith(comments, PRAISE).findViewById(R.id.tv_comment_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ListView types = report.findViewById(R.id.list_view_report);
        // The report dialog loads its five report types before any of them can be picked.
        assertTrue(Host.idleUntil(() -> types.getChildCount() == 5));
        // A type has to be chosen before tv_report submits. Here the third type is chosen.
        types.getChildAt(2).findViewById(R.id.rl_item_content).performClick();
        assertEquals("举报成功，我们会尽快核实处理", toast(() -> report.findViewById(R.id.tv_report).performClick()));
    }

    @Test
    public void replyThreadAnswersTheCommentOrAChosenReplyAndClosesWhenTheCommentGoes() throws Exception {
        freshUser();
        ActivityDetailsActivity detail = detailFromMain(PYTHON);
        ListView comments = showTab(detail, 2, R.id.list_view_comment);
        assertTrue(Host.idleUntil(() -> rowWith(comments, PRAISE) != null));
        ReplyDetailActivity thread = open(rowWith(comments, PRAISE), R.id.rl_comment_item);
        ListView replies = thread.findViewById(R.id.list_view_reply);
        assertTrue(Host.idleUntil(() -> rowWith(replies, TEACHER) != null));
        // The title shows the thread's reply count, and count turns that text into a number to
        // compare after each change.
        int before = count(thread.findViewById(R.id.title_view), R.id.title_middle_textview);
        // A reply quotes what it answers after "//@" and the quoted author's nickname.
        assertEquals(TEACHER + "//@小林:老师讲得很清楚，零基础也能跟上！", text(rowWith(replies, TEACHER), R.id.tv_comment_txt));

        String toComment = "同感" + System.nanoTime();
        send(thread, toComment);
        assertTrue(Host.idleUntil(() -> rowWith(replies, toComment) != null));
        // When no reply has been tapped, a new reply quotes the parent comment.
        assertEquals(toComment + "//@小林:老师讲得很清楚，零基础也能跟上！", text(rowWith(replies, toComment), R.id.tv_comment_txt));

        // A tap on the teacher's reply answers the teacher, quoting that reply.
        rowWith(replies, TEACHER).performClick();
        String toReply = "第二节什么时候" + System.nanoTime();
        send(thread, toReply);
        assertTrue(Host.idleUntil(() -> rowWith(replies, toReply) != null));
        assertEquals(toReply + "//@王老师:" + TEACHER, text(rowWith(replies, toReply), R.id.tv_comment_txt));
        // Two replies were added, so the title count grows by 2. Deleting one of them below brings
        // it to before + 1.
        assertEquals(before + 2, count(thread.findViewById(R.id.title_view), R.id.title_middle_textview));
        screenshot(thread, "reply-thread");

        rowWith(replies, toComment).findViewById(R.id.tv_comment_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick();
        assertTrue(Host.idleUntil(() -> rowWith(replies, toComment) == null));
        assertEquals(before + 1, count(thread.findViewById(R.id.title_view), R.id.title_middle_textview));
        // The thread is finished so that the detail's own input field is used for the next
        // comment.
        thread.finish();

        // My own comment: its thread deletes it and closes.
        String mine = "我的评论" + System.nanoTime();
        send(detail, mine);
        assertTrue(Host.idleUntil(() -> rowWith(comments, mine) != null));
        // Each thread is a new ReplyDetailActivity built from the intent that the row tap started.
        ReplyDetailActivity own = open(rowWith(comments, mine), R.id.rl_comment_item);
        own.findViewById(R.id.tv_comment_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick();
        // Deleting the thread's own parent comment finishes the thread.
        assertTrue(Host.idleUntil(own::isFinishing));
        // The backend's list no longer holds the comment, so the delete reached the server and not
        // only the screen.
        JsonArray left = post("api/v1/activityComment/getActivityParentCommentData", "activityId", "a1", "pageNum", "0", "pageSize", "500")
                .getAsJsonObject("result").getAsJsonArray("list");
        assertFalse(left.toString().contains(mine));
    }

    @Test
    public void rateWithStarsChangesTheAverage() throws Exception {
        freshUser();
        ActivityDetailsActivity detail = detailFromMain(PIANO);
        // "a9" is PIANO's activity id. The average is taken before this user has rated anything.
        String average = post("api/v1/comment/score/get", "activityId", "a9").getAsJsonObject("result").get("avgScore").getAsString();
        assertTrue(Host.idleUntil(() -> average.equals(text(detail, R.id.tv_activity_score))));
        showTab(detail, 2, R.id.list_view_comment);
        // The rating row loads after the comments tab is shown, and a user with no score sees the
        // no-rating label.
        assertTrue(Host.idleUntil(() -> "暂无评分".equals(text(detail, R.id.tv_rating_score))));
        detail.findViewById(R.id.iv_star_1).performClick();
        // The tapped score shows at once, before idleUntil waits for the backend to store it.
        assertEquals("1.0", text(detail, R.id.tv_rating_score));
        assertTrue(Host.idleUntil(() -> myScore("a9").equals("1")));
        close(detail);

        ActivityDetailsActivity again = detailFromMain(PIANO);
        String lowered = post("api/v1/comment/score/get", "activityId", "a9").getAsJsonObject("result").get("avgScore").getAsString();
        // A single one-star rating pulls the average below its earlier value.
        assertTrue(Float.parseFloat(lowered) < Float.parseFloat(average));
        assertTrue(Host.idleUntil(() -> lowered.equals(text(again, R.id.tv_activity_score))));
        assertTrue(Host.idleUntil(() -> "1.0".equals(text(again, R.id.tv_rating_score))));
        // Rating again replaces my score.
        again.findViewById(R.id.iv_star_5).performClick();
        assertTrue(Host.idleUntil(() -> myScore("a9").equals("5")));
        // After five stars replace the one star, the average equals the value read before this
        // user rated at all.
        assertEquals(average, post("api/v1/comment/score/get", "activityId", "a9").getAsJsonObject("result").get("avgScore").getAsString());
    }

    @Test
    public void collectAndUncollectFromTheMoreDialog() throws Exception {
        freshUser();
        ActivityDetailsActivity detail = detailFromMain(RESUME);
        // Each call to more taps the title's icon and returns a newly shown dialog.
        Dialog more = more(detail);
        assertEquals("收藏", text(more.getWindow().getDecorView(), R.id.tv_collect));
        screenshot(more, "detail-more");
        assertEquals("收藏成功", toast(() -> more.findViewById(R.id.iv_collect).performClick()));
        // A collect tap closes the dialog, so a second dialog is opened for the uncollect step.
        assertFalse(more.isShowing());
        assertTrue(collected("a5"));

        Dialog again = more(detail);
        // The collected state loads after the dialog shows, so the label is waited for before
        // tapping.
        assertTrue(Host.idleUntil(() -> "取消收藏".equals(text(again.getWindow().getDecorView(), R.id.tv_collect))));
        assertEquals("已取消收藏", toast(() -> again.findViewById(R.id.iv_collect).performClick()));
        assertFalse(collected("a5"));
    }

    @Test
    public void shareToWeChatSaysWhenWeChatIsMissing() throws Exception {
        // This test runs logged out. No WeChat app is installed in the Robolectric environment, so
        // both share targets only toast.
        ActivityDetailsActivity detail = detailFromMain(ENGLISH);
        assertEquals("您还没有安装微信，请先安装微信客户端", toast(() -> more(detail).findViewById(R.id.iv_wechat).performClick()));
        assertEquals("您还没有安装微信，请先安装微信客户端", toast(() -> more(detail).findViewById(R.id.iv_circle_of_friends).performClick()));
    }

    @Test
    public void studentsInThreeTabsSeeMoreAndOpenAStudent() throws Exception {
        demoUser();
        ActivityDetailsActivity detail = detailFromMain(PYTHON);
        detail.findViewById(R.id.rl_subscribe).performClick();
        // The student dialog is a fragment added after the tap, so a fixed idle lets it attach
        // before the fragment manager is searched.
        Host.idleFor(300);
        StudentDetailDialog dialog = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof StudentDetailDialog) dialog = (StudentDetailDialog) f;
        assertNotNull(dialog);
        ViewPager pages = dialog.getView().findViewById(R.id.viewpager_student);
        // The endpoints are in the same order as the pager's tabs 0, 1 and 2.
        String[] paths = {"selectClassClassmate", "theStudentsWhoWentToClass", "friendsAmongClassmates"};
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            sizes[i] = post("api/v1/student/" + paths[i], "activityId", "a1").getAsJsonArray("result").size();
            // Each grid first shows at most VISIBLEMODE_PART students. For example, if that
            // constant were 8 and 20 came back, the grid would hold 8.
            int shown = Math.min(StudentFragment.VISIBLEMODE_PART, sizes[i]);
            GridView grid = grid(dialog, i);
            assertTrue(paths[i], Host.idleUntil(() -> grid.getAdapter().getCount() == shown));
        }
        // These are preconditions on the backend's data. The classmates tab must exceed the
        // partial count so that "see more" has rows to reveal, and the other two tabs must be
        // non-empty and smaller.
        assertTrue(sizes[0] > StudentFragment.VISIBLEMODE_PART && sizes[1] > 0 && sizes[2] > 0 && sizes[1] < sizes[0] && sizes[2] < sizes[0]);
        screenshot(dialog.getDialog(), "students");

        pages.setCurrentItem(2);
        assertTrue(dialog.isAdded()); // logged in, the friends tab stays open
        // "See more" expands the classmates grid to its full size and hides itself.
        dialog.getView().findViewById(R.id.tv_see_more).performClick();
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_see_more).getVisibility());
        assertEquals(sizes[0], grid(dialog, 0).getAdapter().getCount());

        GridView friends = grid(dialog, 2);
        // The idle lets the friends grid lay out its children before child 0 is read.
        Host.idleFor(100);
        String nick = text(friends.getChildAt(0), R.id.tv_student_nick);
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        // The tap starts the user centre, and its userId extra must be that of the first friend in
        // the backend's list.
        Intent center = next(UserCenterActivity.class);
        JsonObject first = post("api/v1/student/friendsAmongClassmates", "activityId", "a1").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(first.get("nickname").getAsString(), nick);
        assertEquals(first.get("userId").getAsString(), center.getStringExtra("userId"));

        // Turning the screen rebuilds the detail and the dialog on their restored pages: the detail fills in and "see more" still works.
        screens.get(0).recreate();
        ActivityDetailsActivity turned = (ActivityDetailsActivity) screens.get(0).get();
        assertTrue(Host.idleUntil(() -> PYTHON.equals(text(turned, R.id.tv_activity_title))));
        StudentDetailDialog restored = null;
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) if (f instanceof StudentDetailDialog) restored = (StudentDetailDialog) f;
        GridView classmates = grid(restored, 0);
        // The restored dialog starts over at the partial count.
        assertTrue(Host.idleUntil(() -> classmates.getAdapter().getCount() == StudentFragment.VISIBLEMODE_PART));
        restored.getView().findViewById(R.id.tv_see_more).performClick();
        assertEquals(sizes[0], classmates.getAdapter().getCount());
    }

    @Test
    public void errorPathsTheScreensCheck() throws Exception {
        // Logged out: sending a comment and collecting ask to log in; the booked count opens no student list; nothing goes to a history.
        ActivityDetailsActivity detail = detailFromMain(PYTHON);
        showTab(detail, 2, R.id.list_view_comment);
        // Sending while logged out opens a login dialog instead of posting the comment.
        send(detail, "未登录的评论");
        assertEquals("登录后才能评论", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();
        more(detail).findViewById(R.id.iv_collect).performClick();
        assertEquals("登录后才能收藏", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.rl_subscribe).performClick();
        // No StudentDetailDialog may be attached while logged out.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) assertFalse(f instanceof StudentDetailDialog);
        close(detail);

        // A comment must hold 1 to 200 characters: blank sends nothing, 201 is refused on the spot, 200 goes.
        freshUser();
        detail = detailFromMain(ENGLISH);
        ListView comments = showTab(detail, 2, R.id.list_view_comment);
        send(detail, "   ");
        // A blank text sends nothing, and the fixed idle gives any wrongly sent comment time to
        // appear.
        Host.idleFor(300);
        assertEquals(0, comments.getCount());
        // This builds 200 '长' characters by replacing every NUL in a 200-char array.
        String longest = new String(new char[200]).replace('\0', '长');
        // The lambda below needs an effectively final reference, and detail is reassigned above.
        ActivityDetailsActivity english = detail;
        // At 201 characters the screen toasts and posts nothing, so the list stays empty.
        assertEquals("评论不能超过200字", toast(() -> send(english, longest + "长")));
        assertEquals(0, comments.getCount());
        send(detail, longest);
        assertTrue(Host.idleUntil(() -> comments.getCount() == 1));
        // Deleting the only comment empties the list.
        comments.getChildAt(0).findViewById(R.id.tv_comment_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick();
        assertTrue(Host.idleUntil(() -> comments.getCount() == 0));

        // A thread whose comment is gone meanwhile stays open with what it has.
        String gone = "马上删除" + System.nanoTime();
        send(detail, gone);
        assertTrue(Host.idleUntil(() -> rowWith(comments, gone) != null));
        // "a3" is ENGLISH's activity id. Its newly sent comment is the only one, so index 0 holds
        // it and supplies the id to delete.
        JsonObject row = post("api/v1/activityComment/getActivityParentCommentData", "activityId", "a3", "pageNum", "0", "pageSize", "500")
                .getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject();
        // The comment is deleted behind the screen's back before its thread opens.
        assertTrue(post("api/v1/activityComment/deleteActivityComment", "id", row.get("id").getAsString()).get("success").getAsBoolean());
        ReplyDetailActivity thread = open(rowWith(comments, gone), R.id.rl_comment_item);
        Host.idleFor(500);
        assertFalse(thread.isFinishing());
        // The thread keeps whatever it loaded and shows zero replies.
        assertEquals("0条回复", text(thread.findViewById(R.id.title_view), R.id.title_middle_textview));

        // "More" before the detail has arrived (here it never does) shows nothing.
        ActivityTools.toOrderDetail("no-such-activity", "", "", "");
        ActivityDetailsActivity missing = start(next(ActivityDetailsActivity.class), ActivityDetailsActivity.class);
        // The tap is done directly rather than through more, because more asserts that a dialog is
        // showing. The dialog count must stay the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        missing.findViewById(R.id.iv_title_more).performClick();
        Host.idleFor(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- the app, driven as a person would ----

    /** The main page, a card with this title in one of its category lists, and the detail it opens, once loaded. */
    ActivityDetailsActivity detailFromMain(String title) {
        // The main page is built once and reused by later calls within the same test.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.vp_main)).setCurrentItem(0);
        ViewPager lists = main.get().findViewById(R.id.viewpager_category);
        // Each category page is tried in turn until one shows a card with this title.
        for (int i = 0; i < lists.getAdapter().getCount(); i++) {
            lists.setCurrentItem(i);
            RecyclerView list = page(lists, i).getView().findViewById(R.id.rv_list);
            // The wait for cards covers pages whose list is still loading.
            assertTrue(Host.idleUntil(() -> list.getChildCount() > 0));
            View card = rowWith(list, title);
            if (card == null) continue;
            card.findViewById(R.id.rl_root).performClick();
            // The card tap only queues an intent. Building the detail from it is left to start.
            ActivityDetailsActivity detail = start(next(ActivityDetailsActivity.class), ActivityDetailsActivity.class);
            // The detail counts as loaded once its title equals the card's.
            assertTrue(Host.idleUntil(() -> title.equals(text(detail, R.id.tv_activity_title))));
            return detail;
        }
        // This is reached only when no category page has a matching card.
        throw new AssertionError("no card " + title);
    }

    static ListView showTab(ActivityDetailsActivity detail, int tab, int listId) {
        ((ViewPager) detail.findViewById(R.id.vp_detail)).setCurrentItem(tab);
        Host.idleFor(200);
        return detail.findViewById(listId);
    }

    static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        screen.findViewById(R.id.tv_comment_send).performClick();
    }

    /** The title bar's "more" dialog. */
    static Dialog more(ActivityDetailsActivity detail) {
        detail.findViewById(R.id.iv_title_more).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * The page's fragment must already have its view. Otherwise getView is null and findViewById
     * throws.
     */
    static GridView grid(StudentDetailDialog dialog, int tab) {
        ViewPager pages = dialog.getView().findViewById(R.id.viewpager_student);
        return page(pages, tab).getView().findViewById(R.id.grid_view_student);
    }

    static Fragment page(ViewPager pager, int i) {
        // Only these two adapter kinds are handled, and any other kind throws ClassCastException.
        return pager.getAdapter() instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)
                : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup runs create, start and resume. The controller is kept so that close and recreate
        // can reach it later.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Finishes the screen as Back does. */
    void close(Activity a) {
        a.finish();
        // finish alone does not destroy the activity, so the matching controller is driven through
        // the rest of its lifecycle.
        for (ActivityController<?> screen : screens) if (screen.get() == a) screen.pause().stop().destroy();
        Host.idleFor(300);
    }

    /** Taps the comment's row and builds the reply thread it starts. */
    ReplyDetailActivity open(View row, int id) {
        row.findViewById(id).performClick();
        // The tap queues the thread's intent, and start builds the thread from it.
        return start(next(ReplyDetailActivity.class), ReplyDetailActivity.class);
    }

    /** The last screen of this type the app started. */
    static Intent next(Class<?> type) {
        Intent found = null;
        // This drains every started intent queued on the application and keeps the last one of the
        // wanted type. The other intents are discarded, so a later call no longer sees them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(type.getName())) found = i;
        // The assertion fails, naming the screen type, when no such screen was started.
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    // ---- views ----

    static String text(Activity a, int id) {
        // Searching the decor view also reaches views that are outside the content layout.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(View root, int id) {
        // Digits are kept and joined. For example, "共12条" gives 12, while text without digits
        // throws NumberFormatException.
        return Integer.parseInt(text(root, id).replaceAll("\\D", ""));
    }

    /** The row of a list showing this text, scrolled to, or null. */
    static View rowWith(ViewGroup list, String text) {
        // The search always starts from the top. A ListView jumps there through setSelection, and
        // any other list scrolls up one height at a time.
        if (list instanceof ListView) ((ListView) list).setSelection(0);
        else while (list.canScrollVertically(-1)) list.scrollBy(0, -list.getHeight());
        Host.idleFor(100);
        while (true) {
            // Only the rows currently laid out are checked, and textIn searches each row's whole
            // subtree.
            for (int i = 0; i < list.getChildCount(); i++) if (textIn(list.getChildAt(i), text)) return list.getChildAt(i);
            // The search stops at the bottom, so a text that is not in the list gives null.
            if (!list.canScrollVertically(1)) return null;
            // Scrolling by half a height means a row cut off at the edge on one pass is seen whole
            // on the next.
            if (list instanceof ListView) ((ListView) list).scrollListBy(list.getHeight() / 2);
            else list.scrollBy(0, list.getHeight() / 2);
            Host.idleFor(100);
        }
    }

    static boolean textIn(View root, String text) {
        // Only shown TextViews count, so a hidden view holding the text does not match, and the
        // match is by substring.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return true;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) if (textIn(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    static void screenshot(Activity a, String name) throws Exception {
        Host.screenshot(a, name);
    }

    static void screenshot(Dialog d, String name) throws IOException {
        // The short idle lets the dialog lay out before its decor view is captured.
        Host.idleFor(100);
        Host.screenshot(d.getWindow().getDecorView(), name);
    }

    // ---- users and the stand-in ----

    /** A new user signed up over HTTP, kept as LoginActivity keeps it. */
    void freshUser() {
        // The phone number is 13600000000 plus nanoTime modulo 100,000,000, which spans
        // 13600000000 to 13699999999, so repeated runs almost surely get different numbers.
        String phone = String.valueOf(13600000000L + System.nanoTime() % 100_000_000L);
        // The code must be requested before signup, because signup reads it back through
        // backend.lastCode.
        post("security/verifycode/send", "businessType", "signup", "areaNumber", "+86", "phoneNumber", phone);
        keep(post("security/signup", "areaNumber", "+86", "mobile", phone, "password", "123456", "confPass", "123456",
                "secCode", backend.lastCode(phone), "nickName", "新同学"));
    }

    void demoUser() {
        keep(post("security/signin", "areaNumber", "+86", "identifier", "13800000000", "credential", "123456", "identifyType", "pass"));
    }

    void keep(JsonObject reply) {
        // Once the token is stored, post calls go out as this user. Storing the user info makes
        // the app's screens treat it as signed in.
        token = reply.getAsJsonObject("result").get("token").getAsString();
        UserPreferences.putUserInfo(new Gson().fromJson(reply.get("result"), UserInfoEntity.class));
    }

    String myScore(String activityId) {
        return post("api/v1/comment/score/get", "activityId", activityId).getAsJsonObject("result").get("commentScore").getAsString();
    }

    boolean collected(String activityId) {
        return post("api/v1/activityCollectRecord/checkSaveCollectRecord", "activityId", activityId).get("result").getAsBoolean();
    }

    /** Asks the stand-in directly, as the current user (or nobody), for what a screen should show. */
    JsonObject post(String path, String... keysAndValues) {
        JsonObject body = new JsonObject();
        // The arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        Request.Builder req = new Request.Builder().url(backend.url() + path).post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) req.header("Authorization", token);
        // The response body is parsed as a JSON object, so a body that is not an object throws.
        try (Response res = HTTP.newCall(req.build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // The IOException is wrapped so that post can be called from lambdas and helpers
            // without a throws clause.
            throw new UncheckedIOException(e);
        }
    }

    static String get(String url) throws IOException {
        // This plain GET sends no token.
        try (Response res = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return res.body().string();
        }
    }
}
