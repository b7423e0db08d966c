/*
 * An AppCompatEditText that uses SpUtil to attach its span drawables and re-lay them out when they
 * invalidate. It also deletes a whole ResizeIsoheightImageSpan with one backspace. Both the
 * hardware DEL key and a soft keyboard's one-character deleteSurroundingText try
 * deleteSpanBeforeCursor first and fall back to normal deletion when it finds nothing.
 */
package com.welnenix.uikit.gif.x.spedit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.welnenix.uikit.gif.x.spedit.SpUtil;
import com.welnenix.uikit.gif.x.spedit.gif.span.ResizeIsoheightImageSpan;

/**
 * An EditText whose image spans redraw when their drawables change, and where one backspace right
 * after an emoji removes the whole emoji text.
 */
public class SpXEditText extends AppCompatEditText {
    public SpXEditText(Context context) {
        super(context);
    }

    public SpXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpXEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs on every edit, so newly inserted spans get this view as their drawable callback.
        SpUtil.attachSpanDrawables(text, this);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
        SpUtil.refreshSpans(this, drawable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DEL && deleteSpanBeforeCursor() || super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Wrapping the keyboard's connection catches deletions that never arrive as key events. A
        // null connection is passed on as null.
        return connection == null ? null : new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                return beforeLength == 1 && afterLength == 0 && deleteSpanBeforeCursor()
                        || super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    private boolean deleteSpanBeforeCursor() {
        Editable text = getText();
        int cursor = getSelectionStart();
        // Only a collapsed cursor past the first character qualifies; a selected range is left to
        // the normal delete.
        if (text == null || cursor <= 0 || cursor != getSelectionEnd()) {
            return false;
        }
        for (ResizeIsoheightImageSpan span : text.getSpans(cursor, cursor, ResizeIsoheightImageSpan.class)) {
            // getSpans at the cursor also returns spans that start there, but only a span ending
            // at the cursor is removed. Example: a span from 2 to 9 with the cursor at 9 deletes
            // characters 2 to 9.
            if (text.getSpanEnd(span) == cursor) {
                text.delete(text.getSpanStart(span), cursor);
                return true;
            }
        }
        return false;
    }
}
