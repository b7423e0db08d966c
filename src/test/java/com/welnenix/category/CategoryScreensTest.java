/*
 * A Robolectric test that opens the category module's detail and search screens through the app's
 * own navigation calls, without building them directly, and checks that each one shows its main
 * views. Host.backend is called first so the detail can load data. A plain Activity is built to
 * navigate from, and Host.next hands back each screen that was just started.
 */
package com.welnenix.category;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.category.ui.activity.ActivityDetailsActivity;
import com.welnenix.category.ui.activity.SearchActivity;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category screens open through their routes and show. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    @Test
    public void courseDetailAndSearchOpenThroughTheirRoutes() {
        // Called only for its effect, before any screen loads data.
        Host.backend();
        // ARouter's navigation below needs this context to start from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // A search row opens the detail this way; a1 is in the stand-in's seed.
        ActivityTools.toOrderDetail("a1", "", "王老师", "");
        // The detail must carry the same id that toOrderDetail was given.
        Activity detail = Host.next();
        // Lets the detail load its data and tabs before the checks.
        Host.idleFor(300);
        assertTrue(detail instanceof ActivityDetailsActivity);
        assertEquals("a1", ((ActivityDetailsActivity) detail).activityId);
        assertTrue(detail.findViewById(R.id.player_preview).isShown());
        assertEquals(3, ((TabLayout) detail.findViewById(R.id.tab_detail)).getTabCount());
        assertTrue(detail.findViewById(R.id.layout_info).isShown());

        // Even with searchType 1 and an empty keyword, the search field must show.
        ARouter.getInstance().build("/category/search").withInt("searchType", 1).withString("keyword", "").navigation(from);
        Activity search = Host.next();
        assertTrue(search instanceof SearchActivity);
        assertTrue(search.findViewById(R.id.et_search).isShown());
    }
}
