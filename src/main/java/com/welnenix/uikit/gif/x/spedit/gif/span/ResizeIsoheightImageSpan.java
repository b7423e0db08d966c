/*
 * Computes the span's size and draw position from its drawable and the paint's font metrics.
 * getSize records the intrinsic size it measured, and isSizeChanged compares against that record,
 * so a reloaded drawable can trigger a new layout.
 */
package com.welnenix.uikit.gif.x.spedit.gif.span;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in text. With resize on, the image keeps its aspect ratio and is as tall as the text
 * (or heightDp, when given), centred on the text; otherwise it is drawn at its own size on the
 * baseline.
 */
public class ResizeIsoheightImageSpan extends ImageSpan {
    private final boolean mResize;
    private final int mHeightDp;
    /**
     * Starting at -2 makes isSizeChanged true before the first measure, both for a drawable
     * reporting -1 and for one with a real size.
     */
    private int mMeasuredWidth = -2;
    private int mMeasuredHeight = -2;

    public ResizeIsoheightImageSpan(Drawable drawable, boolean resize) {
        this(drawable, resize, 0);
    }

    public ResizeIsoheightImageSpan(Drawable drawable, boolean resize, int heightDp) {
        super(drawable);
        mResize = resize;
        mHeightDp = heightDp;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        mMeasuredWidth = w;
        mMeasuredHeight = h;
        if (!mResize) {
            // Negative intrinsic sizes are clamped to 0, since ImageSpan sizes itself from these
            // bounds.
            d.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
            return super.getSize(paint, text, start, end, fm);
        }
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        int textHeight = pfm.descent - pfm.ascent;
        int height = mHeightDp > 0 ? Math.round(mHeightDp * Resources.getSystem().getDisplayMetrics().density) : textHeight;
        // Width keeps the aspect ratio, and the image is square when its size is unknown. Example:
        // ascent -40 and descent 10 give height 50, so a 64 by 32 drawable becomes 100 by 50.
        int width = w > 0 && h > 0 ? w * height / h : height;
        d.setBounds(0, 0, width, height);
        if (fm != null) {
            // The line grows to fit a taller image, and the extra height is split with any odd
            // pixel below. Height 72 on text of 50 gives an extra of 22, ascent -51 and descent
            // 21.
            int extra = Math.max(0, height - textHeight);
            fm.ascent = pfm.ascent - extra / 2;
            fm.descent = pfm.descent + extra - extra / 2;
            fm.top = Math.min(pfm.top, fm.ascent);
            fm.bottom = Math.max(pfm.bottom, fm.descent);
        }
        return width;
    }

    /** Whether the drawable's own size changed since the text was last measured. */
    public boolean isSizeChanged() {
        Drawable d = getDrawable();
        return d.getIntrinsicWidth() != mMeasuredWidth || d.getIntrinsicHeight() != mMeasuredHeight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!mResize) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        canvas.save();
        // Centres the image on the midpoint of ascent and descent. With the numbers above,
        // (-40+10-72)/2 = -51 puts its top at y-51.
        canvas.translate(x, y + (fm.ascent + fm.descent - d.getBounds().height()) / 2f);
        d.draw(canvas);
        canvas.restore();
    }
}
