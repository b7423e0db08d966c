/*
 * Draws a rounded bar whose left and right edges are interpolated between the bounds of two
 * neighbouring titles, so the bar slides and stretches as the pager scrolls. setTitleViews
 * supplies the views whose edges are read at draw time, and onPageScrolled stores the position and
 * fraction. Both only record state and request a redraw, so all geometry is computed in onDraw
 * from the latest values. The shape and colour setters also invalidate, while a new interpolator
 * is first used on the next redraw.
 */
package com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A line under the current title, sliding to the next one while the pager scrolls. Its left edge
 * follows startInterpolator and its right edge endInterpolator. In MODE_EXACTLY the line is
 * lineWidth wide and centred on the title; in any other mode it spans the title's width. yOffset
 * lifts it from the bottom. Sizes are in pixels.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    /**
     * Only MODE_EXACTLY is tested for, so any other value, including the default 0, makes the line
     * span the whole title.
     */
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors;
    private List<View> mTitleViews;
    private int mPosition;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        // Default height is three density-independent pixels converted to pixels, for example 9 px
        // at density 3.0.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before titles arrive, and a negative position is skipped, which also
        // keeps the colour index below from going negative.
        if (mTitleViews == null || mTitleViews.isEmpty() || mPosition < 0) {
            return;
        }
        int last = mTitleViews.size() - 1;
        // Both indices are clamped to the last title, so on the final page from and to are the
        // same view and the line stays still whatever the offset.
        View from = mTitleViews.get(Math.min(mPosition, last));
        View to = mTitleViews.get(Math.min(mPosition + 1, last));
        float fromLeft = left(from), toLeft = left(to);
        float fromRight = right(from), toRight = right(to);
        // With linear interpolators, from spanning 0..100, to spanning 100..180 and offset 0.5,
        // left becomes 50 and right 140, giving a 90 px line halfway across.
        mRect.left = fromLeft + (toLeft - fromLeft) * mStartInterpolator.getInterpolation(mOffset);
        mRect.right = fromRight + (toRight - fromRight) * mEndInterpolator.getInterpolation(mOffset);
        // The bottom is measured up from the view's bottom edge, so yOffset raises the line, and
        // the height extends upward from there.
        mRect.bottom = getHeight() - mYOffset;
        mRect.top = mRect.bottom - mLineHeight;
        if (mColors != null && !mColors.isEmpty()) {
            // The colour follows the page being scrolled from and cycles: with three colours,
            // position 4 uses the second. When no colours are set, the paint keeps whatever colour
            // it last had.
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * Centres a band lineWidth wide on the title: for a title spanning 100..200 with lineWidth 40,
     * left gives 130 and right gives 170.
     */
    private float left(View title) {
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - mLineWidth) / 2 : title.getLeft();
    }

    private float right(View title) {
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + mLineWidth) / 2 : title.getRight();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    /** One colour per position, repeating. */
    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array as a fixed-size list backed by it, and onDraw
        // indexes that list by position modulo its size.
        mColors = Arrays.asList(colors);
        invalidate();
    }
}
