/*
 * A Drawable that passes drawing, bounds, alpha and color filter to one replaceable inner
 * drawable, and acts as that drawable's callback. Invalidations and animation scheduling from the
 * inner drawable are passed on as the proxy's own, so a view holding the proxy redraws when the
 * inner drawable changes.
 */
package com.welnenix.uikit.gif.x.spedit.gif.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stands in for a drawable that is set later (e.g. when an image load finishes). Draws nothing until
 * then; invalidates itself whenever the inner drawable is replaced or invalidated.
 */
public class ProxyDrawable extends Drawable implements Drawable.Callback {
    private Drawable mDrawable;

    public void setDrawable(Drawable drawable) {
        // Detaching the old drawable stops it from invalidating this proxy after it has been
        // replaced.
        if (mDrawable != null) {
            mDrawable.setCallback(null);
        }
        mDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            // Copying the current bounds makes the new drawable fill the same area at once, since
            // onBoundsChange only runs when the proxy's own bounds change.
            drawable.setBounds(getBounds());
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mDrawable != null) {
            mDrawable.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1, the Drawable convention for no intrinsic size, until an inner drawable is
        // set.
        return mDrawable == null ? -1 : mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable == null ? -1 : mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
