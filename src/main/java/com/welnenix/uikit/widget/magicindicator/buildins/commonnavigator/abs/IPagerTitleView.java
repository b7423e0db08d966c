/*
 * Defines the callbacks a tab title receives: selection changes with its index and the title
 * count, and leave and enter progress with scroll direction while the pager moves.
 */
package com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title. Percents run from 0 to 1 while the pager scrolls between this title and its neighbour.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
