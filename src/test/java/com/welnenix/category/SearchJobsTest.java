/*
 * Robolectric tests for course search and the category tree, started from a real MainActivity
 * after Host.backend. Static helpers type a keyword, walk the category tabs and their pager pages,
 * read the result titles and the sort and filter popups. A pick from the nested category picker is
 * returned by delivering the picker's activity result by hand. List checks go through shows, which
 * requires Host.quiet as well as matching titles, so a late reply cannot change the list after a
 * check passes. tearDown walks MainActivity through pause, stop and destroy.
 */
package com.welnenix.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnenix.category.ui.activity.ActivityDetailsActivity;
import com.welnenix.category.ui.activity.CategoryActivity;
import com.welnenix.category.ui.activity.SearchActivity;
import com.welnenix.category.ui.activity.SearchCategoryActivity;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.welnenix.main.ui.activity.MainActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course search and the category tree, from the main page against the backend stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SearchJobsTest {
    /**
     * Kept as a controller, not an activity, so tearDown can drive the lifecycle.
     */
    ActivityController<MainActivity> screen;

    @Before
    public void setUp() {
        // Started before the activity is built and set up.
        Host.backend();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /** The main page's search box opens the search screen. */
    SearchActivity search() {
        screen.get().findViewById(R.id.ll_search).performClick();
        // Host.next yields the activity the click started.
        return (SearchActivity) Host.next();
    }

    /** The main page's category picker opens the category tree. */
    CategoryActivity tree() {
        screen.get().findViewById(R.id.tv_category).performClick();
        return (CategoryActivity) Host.next();
    }

    static void enter(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(keyword);
        // Sends a complete press of Enter, down then up, so the search fires whichever key action
        // the box acts on.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The titles of the result rows on screen. */
    static List<String> titles(Activity search) {
        ListView list = search.findViewById(R.id.lv_search_list);
        List<String> out = new ArrayList<>();
        // A hidden list counts as empty, so its stale rows are never reported; shows with no
        // titles then matches the empty state.
        if (!list.isShown()) return out;
        // Only rows currently laid out as children are read, so rows scrolled off screen are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.tv_activity_title));
        return out;
    }

    /** The list shows these titles, and no reply of an earlier search is still to come (each search is sent three times). */
    static boolean shows(Activity search, String... titles) {
        // Host.quiet is checked first, so titles are compared only once no earlier reply is
        // pending.
        return Host.quiet() && titles(search).equals(asList(titles));
    }

    /** The shown text view under root with this text. */
    static TextView find(View root, String text) {
        // Depth-first search in child order that returns the first shown match; hidden views never
        // match.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a type tab of a category screen, then waits for that tab's page to show the grade and taps it. */
    static void pick(Activity categories, String type, String grade) {
        // The type name is the failure message; the wait is needed because the tabs fill in after
        // a backend reply.
        assertTrue(type, Host.idleUntil(() -> find(categories.findViewById(R.id.vertical_tablayout), type) != null));
        // Looked up again, because the view found inside the lambda is not kept.
        find(categories.findViewById(R.id.vertical_tablayout), type).performClick();
        ViewPager pager = categories.findViewById(R.id.item_viewpager);
        assertTrue(grade, Host.idleUntil(() -> find(page(pager), grade) != null));
        find(page(pager), grade).performClick();
    }

    /** The pager's page on screen. */
    static View page(ViewPager pager) {
        // If getItem returned a fragment that is not yet attached, getView would be null and find
        // would return null for every text.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    static PopupWindow popup() {
        // The most recent popup window shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the category picker from the search screen, picks a grade there and hands the pick back. */
    static void pickInside(SearchActivity search, String type, String grade) {
        search.findViewById(R.id.ll_category).performClick();
        // Robolectric only records a start-for-result, so Host.start builds the picker from the
        // recorded intent.
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        Activity picker = Host.start(asked.intent);
        assertTrue(picker instanceof SearchCategoryActivity);
        // A null grade means backing out without a pick.
        if (grade != null) pick(picker, type, grade);
        else picker.finish(); // Back, as a device runs it (Robolectric's onBackPressed skips the screen's own finish)
        assertTrue(picker.isFinishing());
        // The result is delivered by hand with the original request code, just as the system would
        // return it.
        shadowOf(search).callOnActivityResult(asked.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void keywordSearchListsMatchingCoursesAndARowOpensTheDetail() {
        SearchActivity search = search();
        enter(search, "直播");
        assertTrue(Host.idleUntil(() -> shows(search, "安卓开发入门直播", "Python 入门直播课", "摄影构图直播")));
        // Row 2 is the photography course, the third title above.
        View row = ((ListView) search.findViewById(R.id.lv_search_list)).getChildAt(2);
        // The status line is the text ActivityTools gives for status "1".
        assertEquals(ActivityTools.getActivityTitle(search, "1"), text(row, R.id.tv_activity_status));
        assertEquals(search.getString(R.string.activity_score, "4.7"), text(row, R.id.tv_activity_score));
        assertEquals("￥ 19.9", text(row, R.id.tv_activity_cost));
        assertEquals(search.getString(R.string.activity_order_number_main_page, "86", "100"), text(row, R.id.tv_activity_number));
        assertEquals(search.getString(R.string.activity_period_info, "5", "18000"), text(row, R.id.tv_activity_period));
        // A keyword search hides the category result line.
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_result).getVisibility());

        row.findViewById(R.id.rl_root).performClick();
        // The intent is only inspected, not started, so no detail screen is created.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a2", detail.getStringExtra("activity_id"));

        // The category tree's search icon opens the same search.
        tree().findViewById(R.id.rl_click_right).performClick();
        SearchActivity again = (SearchActivity) Host.next();
        enter(again, "python");
        assertTrue(Host.idleUntil(() -> shows(again, "Python 入门直播课")));
    }

    @Test
    public void sortPutsTheListInTheChosenOrder() {
        // Picking a grade in the tree opens a search for it.
        pick(tree(), "职业技能", "通用技能");
        SearchActivity search = (SearchActivity) Host.next();
        assertTrue(Host.idleUntil(() -> shows(search, "简历一对一修改", "Git 使用技巧（录播）", "Excel 数据透视表")));
        // Each row holds the sort button id, the title string it should show and the expected
        // order.
        Object[][] sorts = {
                {R.id.rl_hot, R.string.search_sort_type_hot, new String[]{"Excel 数据透视表", "Git 使用技巧（录播）", "简历一对一修改"}},
                {R.id.rl_score, R.string.search_sort_type_score, new String[]{"Excel 数据透视表", "简历一对一修改", "Git 使用技巧（录播）"}},
                {R.id.rl_asc, R.string.search_sort_type_price_asc, new String[]{"Git 使用技巧（录播）", "Excel 数据透视表", "简历一对一修改"}},
                {R.id.rl_desc, R.string.search_sort_type_price_desc, new String[]{"简历一对一修改", "Excel 数据透视表", "Git 使用技巧（录播）"}},
                {R.id.rl_zonghe, R.string.search_sort_type_zonghe, new String[]{"简历一对一修改", "Git 使用技巧（录播）", "Excel 数据透视表"}}};
        for (Object[] sort : sorts) {
            search.findViewById(R.id.ll_sort).performClick();
            PopupWindow menu = popup();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById((int) sort[0]).performClick();
            // Waits for the menu to close and for the new order, since the reply arrives
            // asynchronously.
            assertTrue(Host.idleUntil(() -> !menu.isShowing() && shows(search, (String[]) sort[2])));
            assertEquals(search.getString((int) sort[1]), text(search.getWindow().getDecorView(), R.id.tv_sort_title));
            // The category and its count of 3 stay the same across every sort.
            assertEquals(search.getString(R.string.activity_search_result, "通用技能", "3"), text(search.getWindow().getDecorView(), R.id.tv_search_result));
        }
    }

    @Test
    public void filterNarrowsToBookingOrSubscriptionAndToOneCourse() {
        SearchActivity search = search();
        pickInside(search, "兴趣特长", "入门");
        assertTrue(Host.idleUntil(() -> shows(search, "周末书法线下班", "摄影构图直播", "钢琴线下小班")));

        search.findViewById(R.id.ll_filter).performClick();
        // Captured once and reused for the next two taps; this relies on the filter reopening with
        // the same content view.
        View filter = popup().getContentView();
        filter.findViewById(R.id.tv_type_reservation).performClick();
        assertTrue(Host.idleUntil(() -> shows(search, "摄影构图直播")));

        search.findViewById(R.id.ll_filter).performClick();
        filter.findViewById(R.id.tv_type_subscribe).performClick();
        assertTrue(Host.idleUntil(() -> shows(search, "周末书法线下班", "钢琴线下小班")));

        search.findViewById(R.id.ll_filter).performClick();
        GridView courses = filter.findViewById(R.id.gv_courseId);
        // Waits for the course grid to hold its three entries.
        assertTrue(Host.idleUntil(() -> courses.getChildCount() == 3));
        TextView calligraphy = find(courses, "书法");
        assertNotNull(calligraphy);
        // The index passed is the chip's position among the grid's children.
        courses.performItemClick(calligraphy, courses.indexOfChild(calligraphy), 0);
        // a12 is calligraphy too, but taken off the list
        assertTrue(Host.idleUntil(() -> shows(search, "周末书法线下班")));
        // The result line now reports the grade with a count of 1.
        assertEquals(search.getString(R.string.activity_search_result, "入门", "1"), text(search.getWindow().getDecorView(), R.id.tv_search_result));
    }

    @Test
    public void categoryTreeShowsTypesTermsAndGradesAndAGradeOpensItsSearch() {
        CategoryActivity tree = tree();
        assertTrue(Host.idleUntil(() -> find(tree.findViewById(R.id.vertical_tablayout), "语言学习") != null));
        // All four type tabs are expected.
        for (String type : asList("学科辅导", "兴趣特长", "职业技能")) assertNotNull(find(tree.findViewById(R.id.vertical_tablayout), type));
        find(tree.findViewById(R.id.vertical_tablayout), "学科辅导").performClick();
        ViewPager pager = tree.findViewById(R.id.item_viewpager);
        assertTrue(Host.idleUntil(() -> find(page(pager), "初一") != null));
        for (String shown : asList("小学", "三年级", "四年级", "初中")) assertNotNull(shown, find(page(pager), shown));
        // A grade from another type must not appear on this page.
        assertEquals(null, find(page(pager), "零基础"));

        pick(tree, "职业技能", "零基础");
        SearchActivity search = (SearchActivity) Host.next();
        assertTrue(Host.idleUntil(() -> shows(search, "安卓开发入门直播", "Python 入门直播课")));
        assertEquals(search.getString(R.string.activity_search_result, "零基础", "2"), text(search.getWindow().getDecorView(), R.id.tv_search_result));

        // The filter offers the grade's courses on this path too.
        Host.idleFor(300);
        search.findViewById(R.id.ll_filter).performClick();
        GridView courses = popup().getContentView().findViewById(R.id.gv_courseId);
        assertTrue(Host.idleUntil(() -> find(courses, "Python") != null && find(courses, "安卓") != null));
    }

    @Test
    public void categoryPickedInsideSearchComesBackToTheSearch() {
        SearchActivity search = search();
        pickInside(search, "职业技能", "通用技能");
        assertTrue(Host.idleUntil(() -> shows(search, "简历一对一修改", "Git 使用技巧（录播）", "Excel 数据透视表")));
        assertEquals("通用技能", text(search.getWindow().getDecorView(), R.id.tv_category_title));
        assertEquals(search.getString(R.string.activity_search_result, "通用技能", "3"), text(search.getWindow().getDecorView(), R.id.tv_search_result));

        // Back from the picker picks nothing: the category is cleared and the list stays.
        pickInside(search, null, null);
        // Nothing is awaited here, since the list is expected to stay as it was.
        Host.idleFor(500);
        assertEquals(search.getString(R.string.search_classified_search), text(search.getWindow().getDecorView(), R.id.tv_category_title));
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_result).getVisibility());
        // No wait is used: the earlier results must simply still be there.
        assertTrue(shows(search, "简历一对一修改", "Git 使用技巧（录播）", "Excel 数据透视表"));
    }

    @Test
    public void nothingFoundShowsTheEmptyLineAndABlankKeywordAsksNothing() {
        SearchActivity search = search();
        enter(search, "没有这门课");
        assertTrue(Host.idleUntil(() -> search.findViewById(R.id.tv_search_null).isShown()));
        assertFalse(search.findViewById(R.id.lv_search_list).isShown());

        enter(search, "钢琴");
        assertTrue(Host.idleUntil(() -> shows(search, "钢琴线下小班")));
        // A blank keyword sends no search, so the earlier result stays.
        enter(search, "   ");
        Host.idleFor(500);
        assertTrue(shows(search, "钢琴线下小班"));

        // A grade with no course in it
        pickInside(search, "兴趣特长", "进阶");
        assertTrue(Host.idleUntil(() -> search.findViewById(R.id.tv_search_null).isShown()));
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_result).getVisibility());
    }
}
