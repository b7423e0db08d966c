/*
 * Implementations build their views on attach and tear them down on detach. The page callbacks
 * carry the same arguments as the ViewPager page-change listener.
 */
package com.welnenix.uikit.widget.magicindicator.abs;

/**
 * What MagicIndicator drives: attach/detach plus the ViewPager page events it forwards.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
