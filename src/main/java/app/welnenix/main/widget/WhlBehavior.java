package app.welnenix.main.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * AppBarLayout behavior that tracks flings so a stop-scroll event during a fling is held back.
 */
public class WhlBehavior extends AppBarLayout.Behavior {

    private boolean isFlinging = false;

    public WhlBehavior() {
    }

    public WhlBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        // Skips the default stop handling while a fling is running, so the app bar is not snapped
        // mid-fling.
        if (!isFlinging) {
            super.onStopNestedScroll(coordinatorLayout, abl, target,type);
        }

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed,type);
        // Non-touch pre-scroll means the fling has turned into momentum scrolling, so the flag is
        // cleared.
        if(type == ViewCompat.TYPE_NON_TOUCH){
            isFlinging = false;
        }


    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Set before delegating, so the onStopNestedScroll calls that follow see the fling.
        isFlinging = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }


}
