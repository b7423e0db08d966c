/*
 * Turns ViewPager page events into calls on the adapter's title views and indicator. Attaching
 * rebuilds everything: the title views go in a LinearLayout, the indicator is stacked on top in a
 * FrameLayout, and the whole is wrapped in a HorizontalScrollView unless adjust mode is on; then
 * the last selected page is replayed. onPageScrolled forwards to the indicator and gives the two
 * titles around the scroll position enter and leave fractions. In scroll mode it also scrolls so
 * the interpolated title centre sits in the middle. mTitles and mTitleViews are parallel lists in
 * page order.
 */
package com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welnenix.uikit.widget.magicindicator.abs.IPagerNavigator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's titles out in a row with its indicator drawn over them. In adjust mode the row
 * fills the width, shared by title weight; otherwise the titles keep their own width and the row
 * scrolls horizontally to keep the current title centred. Views are built when attached to the
 * MagicIndicator, so the adapter must be set before that.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * The adapter and adjust mode are read only in onAttachToMagicIndicator, so a change to either
     * shows only after the next attach.
     */
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<View> mTitleViews = new ArrayList<>();
    /**
     * The last selected page, kept across detach and reattach so a rebuilt row restores the
     * selection.
     */
    private int mSelected;
    /**
     * The previous position plus offset, compared with the next event to tell the scroll
     * direction.
     */
    private float mLastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public boolean getAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Clears any earlier build first, so attaching twice does not add a second row or
        // duplicate entries in the title lists.
        onDetachFromMagicIndicator();
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            View view = (View) title;
            // In adjust mode, width 0 with the adapter's weight makes the titles share the full
            // width by weight: weights 1, 1 and 2 over 400 px give 100, 100 and 200. Otherwise
            // each title keeps its own width.
            row.addView(view, mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i))
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitles.add(title);
            mTitleViews.add(view);
        }
        FrameLayout content = new FrameLayout(context);
        content.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            // The indicator is handed the same title views, in page order, that onPageScrolled
            // uses for centring.
            mIndicator.setTitleViews(mTitleViews);
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to the scroll view's width when the titles are
            // narrower than it.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Replays the current selection and a zero-offset scroll so the new views start in their
        // final state. mLastScroll is set first, so that scroll counts as left to right.
        onPageSelected(mSelected);
        mLastScroll = mSelected;
        onPageScrolled(mSelected, 0, 0);
    }

    @Override
    public void onDetachFromMagicIndicator() {
        removeAllViews();
        mTitles.clear();
        mTitleViews.clear();
        mIndicator = null;
        mScrollView = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitles.size();
        float now = position + positionOffset;
        // The direction comes from comparing with the previous event: 1.2 to 1.5 is left to right,
        // while 1.5 to 1.3 is not.
        boolean leftToRight = now >= mLastScroll;
        mLastScroll = now;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            // Moving left to right, the title at position leaves and the next one enters by
            // positionOffset. Moving back, the fractions become 1 - positionOffset, so an offset
            // of 0.3 gives the title at position an enterPercent of 0.7.
            if (i == position) {
                if (leftToRight) {
                    title.onLeave(i, count, positionOffset, true);
                } else {
                    title.onEnter(i, count, 1 - positionOffset, false);
                }
            } else if (i == position + 1) {
                if (leftToRight) {
                    title.onEnter(i, count, positionOffset, true);
                } else {
                    title.onLeave(i, count, 1 - positionOffset, false);
                }
            } else {
                // Every other title is told it has fully left, which resets any partial state on
                // each event.
                title.onLeave(i, count, 1, leftToRight);
            }
        }
        if (mScrollView != null && position >= 0 && position < count) {
            View from = mTitleViews.get(position);
            // Clamped so that on the last page the centre interpolates towards itself.
            View to = mTitleViews.get(Math.min(position + 1, count - 1));
            float fromCenter = (from.getLeft() + from.getRight()) / 2f;
            // The title centre is interpolated by positionOffset. Centres 50 and 150 at offset 0.4
            // give 90, and a scroll view 100 px wide then scrolls to x = 40, which puts 90 in its
            // middle.
            float center = fromCenter + ((to.getLeft() + to.getRight()) / 2f - fromCenter) * positionOffset;
            mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only stores the index and notifies the titles; scrolling and indicator updates come from
        // onPageScrolled.
        mSelected = position;
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, mTitles.size());
            } else {
                mTitles.get(i).onDeselected(i, mTitles.size());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
