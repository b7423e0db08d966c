/*
 * Hosts one content view that fills the frame and forwards every selection and scroll callback to
 * an optional listener, so how the content reacts is decided entirely by that listener. Without a
 * listener, all four callbacks do nothing.
 */
package com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title showing any content view; its listener decides how the content reacts to the pager.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {
    private OnPagerTitleChangeListener mListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        // Clearing first keeps at most one child, so a second call replaces the content instead of
        // stacking a new view over it.
        removeAllViews();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Callbacks that arrive before a listener is set are dropped, not queued, so the listener
        // only sees state changes made after it is attached.
        if (mListener != null) {
            mListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mListener != null) {
            mListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mListener != null) {
            mListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mListener != null) {
            mListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * The listener has the same four callbacks as a title, so each call passes its arguments
     * through unchanged.
     */
    public interface OnPagerTitleChangeListener extends IPagerTitleView {
    }
}
