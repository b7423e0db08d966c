/*
 * Draws the crop overlay: four translucent dark rectangles around the crop box and a white
 * two-pixel outline on the box. The box geometry comes from the static clipRect, which
 * ClipZoomImageView also calls with the same padding and ratio, so the overlay and the image's pan
 * limits line up.
 */
package com.welnenix.uikit.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 裁剪框：框外半透明遮罩，框线为白色
 */
public class ClipImageBorderView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHorizontalPadding;
    private String mScale = "1:1";

    public ClipImageBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding, String scale) {
        mHorizontalPadding = horizontalPadding;
        mScale = scale;
        invalidate();
    }

    /**
     * 按 "宽:高" 比例在 width x height 区域内居中算出裁剪框
     */
    static Rect clipRect(int width, int height, int horizontalPadding, String scale) {
        String[] parts = scale.split(":");
        int clipWidth = width - horizontalPadding * 2;
        // The height follows the ratio from the padded width. If that is too tall, the height is
        // capped and the width recomputed, with integer division truncating. Example: width 1080,
        // height 600, padding 40 and "1:1" first give a width of 1000 and a height of 1000, which
        // is too tall, so the box becomes 600×600 at left 240, top 0.
        int clipHeight = clipWidth * Integer.parseInt(parts[1]) / Integer.parseInt(parts[0]);
        if (clipHeight > height) {
            clipHeight = height;
            clipWidth = clipHeight * Integer.parseInt(parts[0]) / Integer.parseInt(parts[1]);
        }
        int left = (width - clipWidth) / 2;
        int top = (height - clipHeight) / 2;
        return new Rect(left, top, left + clipWidth, top + clipHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect clip = clipRect(getWidth(), getHeight(), mHorizontalPadding, mScale);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#AA000000"));
        // The four bands are top and bottom at full width, then left and right limited to the
        // box's height, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), clip.top, mPaint);
        canvas.drawRect(0, clip.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, clip.top, clip.left, clip.bottom, mPaint);
        canvas.drawRect(clip.right, clip.top, getWidth(), clip.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(clip, mPaint);
    }
}
