/*
 * View helpers for measuring, colouring part of a text, and enlarging a touch target.
 * expandViewTouchDelegate defers its work to the parent's message queue, so it can be called
 * before layout finishes.
 */
package com.welnenix.component.utils;

import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtils {

    /**
     * Height the view wants with no size limit.
     */
    public static int getViewMeasuredHeight(View view) {
        // UNSPECIFIED with size 0 lets the view report its natural size. The width is
        // unconstrained as well.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This replaces the view's previous measured size until the next layout pass.
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * The text with characters start (inclusive) to end (exclusive) in the given colour.
     */
    public static SpannableString getTextViewPartColorBySpannable(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // Only end is clamped to the text length. start must lie between 0 and the clamped end, or
        // setSpan throws. For "Total 12" with 6 and 99, chars 6 to 8 ("12") are coloured.
        span.setSpan(new ForegroundColorSpan(color), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Grows the view's touch area by 20dp on each side through its parent's TouchDelegate.
     */
    public static void expandViewTouchDelegate(final View view) {
        // The view must already have a parent that is a View, or this cast fails.
        final View parent = (View) view.getParent();
        // Posting runs the code after the pending layout, when getHitRect returns real bounds.
        parent.post(() -> {
            int extra = Utils.dp2px(view.getContext(), 20);
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            // A negative inset grows the rect by extra pixels on every side.
            bounds.inset(-extra, -extra);
            // A parent holds one TouchDelegate, so calling this for a sibling replaces the earlier
            // one.
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
