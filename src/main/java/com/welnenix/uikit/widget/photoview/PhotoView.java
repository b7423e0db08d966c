/*
 * Displays an image fitted and centred in the view, then lets touch gestures zoom and pan it by
 * editing one Matrix. resetMatrix computes a base fit scale whenever the drawable or the view size
 * changes. zoom() reports the current scale relative to that base, and the pinch and double-tap
 * handlers use it to stay between 1x and MAX_ZOOM. After every gesture, applyMatrix centres any
 * axis smaller than the view and removes gaps on larger ones before setting the matrix.
 */
package com.welnenix.uikit.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放查看的图片：默认居中完整显示，双指缩放、双击放大/还原、放大后拖动
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused on every zoom() call.
     */
    private final float[] mValues = new float[9];
    /**
     * Scale at which the whole image just fits; zoom levels are multiples of it, so 1 means
     * fitted.
     */
    private float mBaseScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = zoom();
                // Clamps the per-event factor so the total zoom stays within 1..MAX_ZOOM: at zoom
                // 3 a pinch factor of 2 is cut to 4/3, landing exactly on 4.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above fit, with a 1% margin, the image scales by 1/zoom back to exactly fit; at
                // fit it zooms 2.5x around the tap point.
                float factor = zoom() > 1.01f ? 1f / zoom() : DOUBLE_TAP_ZOOM;
                mMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable starts again from the fitted, centred position, discarding the
        // previous zoom and pan.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private float zoom() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X] / mBaseScale;
    }

    /**
     * 图片按比例完整居中显示
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // Skipped before layout has given the view a width, and for drawables without an intrinsic
        // size, such as one reporting -1.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Fit-inside scale: a 400x300 image in a 200x200 view gives min(0.5, 0.667) = 0.5, so
        // after centring it is 150 px tall with 25 px above and below.
        mBaseScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2, (getHeight() - dh * mBaseScale) / 2);
        setImageMatrix(mMatrix);
    }

    /**
     * 小于视图的方向居中，大于视图的方向不留空白
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the image bounds through the current matrix to get its on-screen rectangle, which
        // the correction below needs.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        mMatrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    /**
     * Returns the shift needed along one axis. Content 100..400 in a 200 view is larger and starts
     * past 0, so it shifts by -100. Content 20..120 fits, so it is centred by shifting 30.
     */
    private static float fix(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, but the gesture detector is fed only when no pinch
        // is in progress, so a two-finger move does not also pan. Returning true keeps the rest of
        // the gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
