/*
 * Defines an indicator that receives the title views once and is then updated with the pager's
 * scroll position and fraction.
 */
package com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * A View drawn over the title row, in the same coordinates as the title views it is given.
 */
public interface IPagerIndicator {
    void setTitleViews(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
