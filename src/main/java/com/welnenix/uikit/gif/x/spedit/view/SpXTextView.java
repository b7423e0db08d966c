/*
 * The read-only counterpart of SpXEditText. After every text change it makes itself the callback
 * of each ResizeIsoheightImageSpan drawable. When one of them invalidates, it calls
 * SpUtil.refreshSpans, which re-lays out the spans whose size changed and then redraws.
 */
package com.welnenix.uikit.gif.x.spedit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welnenix.uikit.gif.x.spedit.SpUtil;

/**
 * A TextView that redraws its image spans when their drawables change (e.g. a loaded emoji).
 */
public class SpXTextView extends AppCompatTextView {
    public SpXTextView(Context context) {
        super(context);
    }

    public SpXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpXTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        SpUtil.attachSpanDrawables(text, this);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // The base call runs first, so the view's own drawables are still handled; refreshSpans
        // always invalidates afterwards.
        super.invalidateDrawable(drawable);
        SpUtil.refreshSpans(this, drawable);
    }
}
