/*
 * Hosts one IPagerNavigator and forwards ViewPager page events to it, ignoring them while no
 * navigator is set. Replacing the navigator detaches the old one and clears the children. The new
 * one is attached only if it is a View, which then fills the frame.
 */
package com.welnenix.uikit.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welnenix.uikit.widget.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator mNavigator) {
        // Setting the current navigator again returns early, so it is not detached and added
        // again.
        if (this.mNavigator == mNavigator) {
            return;
        }
        if (this.mNavigator != null) {
            this.mNavigator.onDetachFromMagicIndicator();
        }
        this.mNavigator = mNavigator;
        removeAllViews();
        // A null or non-View navigator is still stored and a non-null one still receives page
        // events, but nothing is added or attached.
        if (this.mNavigator instanceof View) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, params);
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
