/*
 * A vertical scroll wheel over the integer range mStart..mEnd. It draws the rows around the
 * current value with text that fades towards the edges, plus an optional unit label to the right
 * of the centre row. Dragging moves mOffset in pixels; each half-row of drag steps mCurrent by one
 * and rebases the offset, and the offset is held at zero at either end of the range. On release
 * the offset snaps back to zero, and the listener is told once about the net change since the
 * finger went down. Values can be shown through a custom string array indexed from mStart.
 */
package com.welnenix.uikit.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.welnenix.framework.R;

/**
 * 竖直滚动的数字选择器：显示 start..end 的数字（或自定义文字），中间行为当前值，
 * 右侧可带单位文字（如 年/月/日）；松手时回调 OnValueChangeListener
 */
public class NumberPicker extends View {
    private int mStart;
    private int mEnd;
    private int mCurrent;
    private int mRowNumber = 3;
    private String mFlagText;
    private String[] mCustomTextArray;
    private int mTextColor = Color.BLACK;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel shift of the rows from their rest position. It stays within about half a row while
     * dragging and is reset to 0 on release.
     */
    private float mOffset;
    private float mLastY;
    /**
     * The value at ACTION_DOWN, so the listener reports the net change of a whole gesture rather
     * than each step.
     */
    private int mDownValue;
    private OnValueChangeListener mListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        mStart = ta.getInt(R.styleable.NumberPicker_np_start_number, 1);
        mEnd = ta.getInt(R.styleable.NumberPicker_np_end_number, 10);
        mCurrent = ta.getInt(R.styleable.NumberPicker_np_current_number, mStart);
        mFlagText = ta.getString(R.styleable.NumberPicker_np_flag_text);
        ta.recycle();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(sp(18));
        mFlagPaint.setTextSize(sp(12));
        mFlagPaint.setColor(Color.BLACK);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private String textOf(int value) {
        // The array index is value - mStart: with mStart 1, the value 3 uses mCustomTextArray[2].
        // Values outside the array fall back to the plain number.
        int index = value - mStart;
        if (mCustomTextArray != null && index >= 0 && index < mCustomTextArray.length) {
            return mCustomTextArray[index];
        }
        return String.valueOf(value);
    }

    private float rowHeight() {
        // The row height is 1.8 times the text size. For example, 18 sp text at a scale of 2 gives
        // 36 px text and 64.8 px rows.
        return mTextPaint.getTextSize() * 1.8f;
    }

    private float maxTextWidth() {
        float max = 0;
        // Takes the widest label over the whole range, so the measured width does not change as
        // the value scrolls.
        for (int v = mStart; v <= mEnd; v++) {
            max = Math.max(max, mTextPaint.measureText(textOf(v)));
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float flagWidth = mFlagText == null ? 0 : mFlagPaint.measureText(mFlagText) + sp(4);
        // The flag width is counted on both sides so the numbers stay centred while the label sits
        // only on the right.
        int width = (int) (maxTextWidth() + flagWidth * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (rowHeight() * mRowNumber) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Offset from the centre line to the baseline that centres the text vertically. Ascent is
        // negative, so -(ascent + descent) / 2 shifts the text down by half its height.
        float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        // Draws one extra row on each side beyond mRowNumber / 2 so that a row sliding in during a
        // drag is already drawn. With 3 rows, i runs from -2 to 2.
        int half = mRowNumber / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int value = mCurrent + i;
            if (value < mStart || value > mEnd) {
                continue;
            }
            float y = centerY + i * rowHeight + mOffset;
            // Alpha falls linearly from 255 at the centre to 60 at half rows away. With half = 2,
            // a row one row away gets fade 0.5 and alpha 157.
            float fade = Math.max(0f, 1f - Math.abs(y - centerY) / (rowHeight * half));
            mTextPaint.setColor(mTextColor);
            mTextPaint.setAlpha((int) (60 + 195 * fade));
            canvas.drawText(textOf(value), centerX, y + baseline, mTextPaint);
        }
        if (mFlagText != null) {
            float x = centerX + maxTextWidth() / 2 + sp(4);
            canvas.drawText(mFlagText, x, centerY - (mFlagPaint.ascent() + mFlagPaint.descent()) / 2, mFlagPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownValue = mCurrent;
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down by more than half a row shows the previous value. With 64.8 px
                // rows, a 40 px drag moves to mCurrent - 1 and leaves an offset of -24.8.
                while (mOffset > rowHeight / 2 && mCurrent > mStart) {
                    mCurrent--;
                    mOffset -= rowHeight;
                }
                while (mOffset < -rowHeight / 2 && mCurrent < mEnd) {
                    mCurrent++;
                    mOffset += rowHeight;
                }
                // At either end, an offset that points past the range is zeroed, so the wheel
                // cannot be pulled beyond the first or last value.
                if ((mCurrent == mStart && mOffset > 0) || (mCurrent == mEnd && mOffset < 0)) {
                    mOffset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no animation: the row snaps to rest at the value already chosen during
                // the drag.
                mOffset = 0;
                invalidate();
                if (mCurrent != mDownValue && mListener != null) {
                    mListener.onValueChange(this, mDownValue, mCurrent);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public void setEndNumber(int end) {
        mEnd = end;
        // Keeps mCurrent in range after the end changes. If the new end is below mStart, mCurrent
        // becomes mStart.
        mCurrent = Math.max(mStart, Math.min(mCurrent, mEnd));
        requestLayout();
        invalidate();
    }

    public void setCurrentNumber(int current) {
        // Clamped to mStart..mEnd. The listener is not called for programmatic changes.
        mCurrent = Math.max(mStart, Math.min(current, mEnd));
        invalidate();
    }

    public void setCustomTextArray(String[] textArray) {
        mCustomTextArray = textArray;
        requestLayout();
        invalidate();
    }

    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
        requestLayout();
    }

    /**
     * @param textSize 单位 sp
     */
    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(sp(textSize));
        requestLayout();
    }

    public void setFlagTextSize(float textSize) {
        mFlagPaint.setTextSize(sp(textSize));
        requestLayout();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setFlagTextColor(int color) {
        mFlagPaint.setColor(color);
        invalidate();
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
