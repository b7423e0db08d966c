/*
 * A FrameLayout that forces its measured size to a set width-to-height ratio. setAspectRatio and
 * setShowMode store their value and request a new layout. onMeasure then either shrinks one side
 * to fit the given space (REAL) or sizes against the display size taken at construction (FULL).
 * Each full pass saves the specs it used. While the visible window area is much smaller than the
 * root view, later passes measure with those saved specs instead.
 */
package com.welnenix.uikit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    /**
     * A ratio of zero or less, the default, leaves the incoming specs unchanged.
     */
    private double aspectRatio = -1;
    private SHOW_MODE showMode = SHOW_MODE.REAL;
    private int lastHeightSpec;
    private int lastWidthSpec;
    /**
     * Root view size is read once, on the first measure where both are still zero, and kept after
     * that.
     */
    private int rootHeight = 0;
    private int rootWidth = 0;
    private Rect visibleFrame = new Rect();
    /**
     * Display size from the WindowManager; FULL mode compares the width against it, and
     * setScreenSize can replace it.
     */
    private Point screenSize;

    public enum SHOW_MODE {
        /**
         * 按比例铺满屏幕
         */
        FULL,
        /**
         * 在可用空间内按比例缩放
         */
        REAL
    }

    public AspectFrameLayout(Context context) {
        super(context);
        screenSize = getScreenSize(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenSize = getScreenSize(context);
    }

    @SuppressLint("WrongConstant")
    private static Point getScreenSize(Context context) {
        Point ret = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(ret);
        return ret;
    }

    public void setScreenSize(Point screenSize) {
        this.screenSize = screenSize;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setShowMode(SHOW_MODE showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getWindowVisibleDisplayFrame(this.visibleFrame);
        if (rootWidth == 0 && rootHeight == 0) {
            rootWidth = getRootView().getWidth();
            rootHeight = getRootView().getHeight();
        }
        int rootSize = 0;
        // When the display is wider than tall the smaller root side is used, otherwise the larger.
        if (screenSize.x > screenSize.y) {
            rootSize = rootWidth > rootHeight ? rootHeight : rootWidth;
        } else {
            rootSize = rootWidth < rootHeight ? rootHeight : rootWidth;
        }
        // 可见区域小于根视图尺寸的3/4时（如软键盘弹出），沿用上次的测量参数
        if (rootSize - (visibleFrame.bottom - visibleFrame.top) > rootSize / 4) {
            // Before any full pass has run, both saved specs are 0, which is UNSPECIFIED with size
            // 0.
            super.onMeasure(lastWidthSpec, lastHeightSpec);
            return;
        }
        if (aspectRatio > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;
            // Example: with 1000x500 available and ratio 1.0, the view ratio is 2.0 and the
            // difference is 1.0/2.0-1 = -0.5, so REAL sets the width to 500*1.0 = 500.
            double viewAspectRatio = (double) initialWidth / (double) initialHeight;
            double aspectDifference = aspectRatio / viewAspectRatio - 1;

            // Differences under one percent keep the original specs.
            if (Math.abs(aspectDifference) >= 0.01) {
                if (showMode == SHOW_MODE.REAL) {
                    // A positive difference means the target ratio is wider than the space, so the
                    // width is kept and the height is reduced.
                    if (aspectDifference > 0) {
                        initialHeight = (int) (initialWidth / aspectRatio);
                    } else {
                        initialWidth = (int) (initialHeight * aspectRatio);
                    }
                    initialWidth += horizontalPadding;
                    initialHeight += verticalPadding;

                } else {
                    // When the width equals the screen width, one side is matched to the screen
                    // and the other derived from the ratio; when it is narrower, the other side is
                    // matched; when it is wider, both sizes stay. Unlike REAL, padding is not
                    // added back here.
                    if (screenSize.x > screenSize.y) {
                        if (initialWidth == screenSize.x) {
                            int targetHeight = screenSize.y;
                            initialWidth = (int) (targetHeight * aspectRatio);
                            initialHeight = targetHeight;
                        } else if (initialWidth < screenSize.x) {
                            int targetWidth = screenSize.x;
                            initialHeight = (int) (targetWidth / aspectRatio);
                            initialWidth = targetWidth;
                        }
                    } else {
                        if (initialWidth == screenSize.x) {
                            int targetWidth = screenSize.x;
                            initialHeight = (int) (targetWidth / aspectRatio);
                            initialWidth = targetWidth;
                        } else if (initialWidth < screenSize.x) {
                            int targetHeight = screenSize.y;
                            initialWidth = (int) (targetHeight * aspectRatio);
                            initialHeight = targetHeight;
                        }
                    }
                }
                // Both specs become EXACTLY, so the children are measured inside the fitted size.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);

            }
        }
        // A pass that returned early above does not overwrite these saved specs.
        this.lastWidthSpec = widthMeasureSpec;
        this.lastHeightSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
