/*
 * Copies ViewPager's scroll-state constants so indicator code can compare states without referring
 * to ViewPager.
 */
package com.welnenix.uikit.widget.magicindicator;

import android.support.v4.view.ViewPager;

public interface ScrollState {
    int SCROLL_STATE_IDLE = ViewPager.SCROLL_STATE_IDLE;
    int SCROLL_STATE_DRAGGING = ViewPager.SCROLL_STATE_DRAGGING;
    int SCROLL_STATE_SETTLING = ViewPager.SCROLL_STATE_SETTLING;
}
