package app.welnenix.main;

import android.content.Context;
import android.support.v4.view.ViewPager;

import app.welnenix.main.ui.activity.MainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.component.provider.AppUpdateProvider;
import com.welnenix.uikit.widget.magicindicator.MagicIndicator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    /** Answers "/app/update" while mine's update check is not built: nothing to report. */
    public static class NoUpdate implements AppUpdateProvider {
        @Override
        public void init(Context context) {
        }

        @Override
        public void checkLatestVersion(Context context) {
        }
    }

    @Test
    public void mainPageShowsItsFourTabsOverFourPages() {
        if (ARouter.getInstance().build("/app/update").navigation() == null) {
            ARouter.getInstance().addRouteGroup(routes -> routes.put("/app/update",
                    RouteMeta.build(RouteType.PROVIDER, NoUpdate.class, "/app/update", "app", null, -1, Integer.MIN_VALUE)));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) activity.findViewById(R.id.indicator_main)).getNavigator();
        assertEquals(4, navigator.getAdapter().getCount());
    }
}
