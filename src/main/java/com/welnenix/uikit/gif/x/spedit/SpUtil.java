/*
 * Helpers that put emoji image spans into text and keep them live. insertSpannableString places a
 * span made by createResizeGifDrawableSpan at the cursor. attachSpanDrawables makes the hosting
 * view the callback of each span drawable, so an invalidation reaches that view's
 * invalidateDrawable, which calls refreshSpans to lay out and redraw.
 */
package com.welnenix.uikit.gif.x.spedit;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.welnenix.uikit.gif.x.spedit.gif.span.ResizeIsoheightImageSpan;

public class SpUtil {
    /** The text shown as the drawable, sized to the text height. */
    public static Spannable createResizeGifDrawableSpan(Drawable drawable, String text) {
        SpannableString spannable = new SpannableString(text);
        // The text must not be empty, because a zero-length span with SPAN_EXCLUSIVE_EXCLUSIVE is
        // rejected. The exclusive flags also keep text typed at either edge out of the span.
        spannable.setSpan(new ResizeIsoheightImageSpan(drawable, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Replaces the selection (or inserts at the cursor, or appends) with the text. */
    public static void insertSpannableString(Editable editable, CharSequence text) {
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // A negative start means the text has no cursor. A backward selection has its start after
        // its end, hence min and max: start 5 and end 2 replaces 2 to 5.
        if (start < 0) {
            editable.append(text);
        } else {
            editable.replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    /** Lets the view hear when the images of its spans change. */
    public static void attachSpanDrawables(CharSequence text, Drawable.Callback view) {
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            for (ResizeIsoheightImageSpan span : spanned.getSpans(0, spanned.length(), ResizeIsoheightImageSpan.class)) {
                span.getDrawable().setCallback(view);
            }
        }
    }

    /** Re-applies the spans showing the drawable if its size changed, so the text is laid out again. */
    public static void refreshSpans(TextView view, Drawable drawable) {
        CharSequence text = view.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            for (ResizeIsoheightImageSpan span : spannable.getSpans(0, spannable.length(), ResizeIsoheightImageSpan.class)) {
                if (span.getDrawable() == drawable && span.isSizeChanged()) {
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    int flags = spannable.getSpanFlags(span);
                    // Removing the same span and adding it again at the same place makes the text
                    // layout measure it again, picking up the new size.
                    spannable.removeSpan(span);
                    spannable.setSpan(span, start, end, flags);
                }
            }
        }
        view.invalidate();
    }
}
