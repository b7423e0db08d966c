/*
 * A RelativeLayout that measures as a square whose side is its own width, passing that width as an
 * EXACTLY spec for both dimensions.
 */
package com.welnenix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AverageRelativeLayout extends RelativeLayout {
    public AverageRelativeLayout(Context context) {
        super(context);
    }

    public AverageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 gives the spec size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED.
        final int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        //获取到宽度之后，将宽高测量参数都转换成等于该宽度的固定长度
        final int widthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
