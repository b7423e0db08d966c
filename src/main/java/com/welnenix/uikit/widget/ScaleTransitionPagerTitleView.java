/*
 * A pager title whose size tracks page scrolling linearly, between 0.75 and full size.
 */
package com.welnenix.uikit.widget;

import android.content.Context;

import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A SimplePagerTitleView that grows to full size as it becomes current and shrinks to MIN_SCALE as
 * it is left.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // enterPercent 0 gives 0.75, 0.5 gives 0.875 and 1 gives 1.0. onLeave mirrors this, going
        // from 1.0 down to 0.75 as leavePercent rises.
        setScale(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setScale(1 - (1 - MIN_SCALE) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
