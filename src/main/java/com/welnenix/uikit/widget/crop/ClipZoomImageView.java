/*
 * An image view for cropping that controls its own transform: the drawable is placed with a
 * Matrix, pinch gestures scale it around the fingers and drags pan it. After each change,
 * applyMatrix shifts the image back so its mapped bounds cover the crop box from
 * ClipImageBorderView.clipRect. Zoom is kept between the scale that fills the box and four times
 * that scale. resetZoomImageView recomputes the base scale and recentres whenever the size, the
 * bitmap or the crop settings change, and clip() renders the view and cuts out the box.
 */
package com.welnenix.uikit.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放拖动的裁剪底图：图片始终铺满裁剪框，clip() 返回框内的像素
 */
public class ClipZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer for reading matrix values, reused across scale events.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private int mHorizontalPadding;
    private String mScale = "1:1";
    private float mMinScale = 1f;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                // Clamps the step so the resulting scale stays within [mMinScale, 4 × mMinScale].
                // At scale 0.5 with mMinScale 0.5, a pinch factor of 0.8 becomes 1, so zooming out
                // stops at the fill scale.
                factor = Math.max(mMinScale / scale, Math.min(factor, mMinScale * MAX_ZOOM / scale));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding, String scale) {
        mHorizontalPadding = horizontalPadding;
        mScale = scale;
        resetZoomImageView();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Posted so the reset runs after layout. Called directly, the width could still be 0 and
        // the reset would return early.
        post(this::resetZoomImageView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoomImageView();
    }

    private Rect clipRect() {
        return ClipImageBorderView.clipRect(getWidth(), getHeight(), mHorizontalPadding, mScale);
    }

    private float currentScale() {
        mMatrix.getValues(mValues);
        // Only postScale and postTranslate are ever applied, with equal x and y factors, so
        // MSCALE_X is the zoom level.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 图片按最小缩放铺满裁剪框并居中
     */
    public void resetZoomImageView() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) {
            return;
        }
        Rect clip = clipRect();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Uses the larger of the two ratios so the image covers the box in both directions. A
        // 2000×1000 image and a 600×600 box give max(0.3, 0.6) = 0.6, which yields a 1200×600
        // image.
        mMinScale = Math.max((float) clip.width() / dw, (float) clip.height() / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2, (getHeight() - dh * mMinScale) / 2);
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            Rect clip = clipRect();
            float dx = 0, dy = 0;
            // Shifts back any edge that has pulled inside the box, horizontally and vertically, so
            // panning and zooming stop at the image edges.
            if (r.left > clip.left) dx = clip.left - r.left;
            if (r.right < clip.right) dx = clip.right - r.right;
            if (r.top > clip.top) dy = clip.top - r.top;
            if (r.bottom < clip.bottom) dy = clip.bottom - r.bottom;
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // While a pinch is in progress, scroll events are withheld so two-finger movement only
        // scales.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consumes the event so this view keeps receiving the whole gesture.
        return true;
    }

    /**
     * 返回裁剪框内的图像
     */
    public Bitmap clip() {
        // Renders the view as displayed, at view resolution, so the result is the crop box in
        // screen pixels rather than in the source bitmap's pixels.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        Rect clip = clipRect();
        Bitmap result = Bitmap.createBitmap(whole, clip.left, clip.top, clip.width(), clip.height());
        // createBitmap can return its source when the region covers it fully, so the source is
        // recycled only when the result is a different bitmap.
        if (result != whole) {
            whole.recycle();
        }
        return result;
    }
}
