/*
 * Keeps horizontal drags inside this pager while it can still turn pages, and lets the parent take
 * the gesture once the user drags past the first or last page.
 */
package app.welnenix.main.widget.expression;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 能够嵌套滑动的ViewPager
 */

public class NestedViewPager extends ViewPager {
    private static final int SLOP = 5;

    private boolean mAllowTouch = true;
    private float mLastMotionX;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float eventX = ev.getX();

        // ACTION_DOWN claims the gesture and records its x, and any action other than down or move
        // releases the claim. On a move, a drag of more than SLOP pixels from the down point
        // beyond the end page releases it once per gesture: down at x 100 and a move to 106 on
        // page 0 gives 6 > 5.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mAllowTouch) {
                    if (eventX - mLastMotionX > SLOP && getCurrentItem() == 0) {
                        mAllowTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // getAdapter() is read only for leftward drags past SLOP, so an adapter must
                    // be set before those arrive.
                    if (eventX - mLastMotionX < -SLOP && getCurrentItem() == getAdapter().getCount() - 1) {
                        mAllowTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mAllowTouch = true;
                mLastMotionX = eventX;
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
