package app.welnenix.main;

import android.support.v4.view.ViewPager;

import app.welnenix.main.ui.activity.MainActivity;

import com.welnenix.uikit.widget.magicindicator.MagicIndicator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void mainPageShowsItsFourTabsOverFourPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) activity.findViewById(R.id.indicator_main)).getNavigator();
        assertEquals(4, navigator.getAdapter().getCount());
    }
}
