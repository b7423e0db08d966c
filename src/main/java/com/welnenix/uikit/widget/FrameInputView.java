/*
 * Draws a six-cell numeric password box on top of an AppCompatEditText. The text is used only for
 * its length: onDraw never calls the superclass, so the digits never appear, and it paints a grey
 * bordered row of cells with one dark dot per typed digit. Every text change redraws the box. When
 * the text reaches exactly six characters and a listener is set, onTextChanged compares the text
 * with the previous full entry, reports equal or different, stores it as the new previous entry
 * and then reports completion.
 */
package com.welnenix.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 6格密码/验证码输入框：每格画一个圆点，输满6位回调 inputFinished；
 * 与上一次输满的内容比较，回调 onEqual / onDifference
 */
public class FrameInputView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onPasswordListener mListener;
    /**
     * Last six-character entry seen while a listener was set, and null until the first completion,
     * so the first full entry triggers only inputFinished. cleanPsd does not reset it, so the next
     * full entry after clearing is compared with this one.
     */
    private String mLastInput;

    public FrameInputView(Context context) {
        this(context, null);
    }

    public FrameInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setColor(Color.parseColor("#333333"));
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text at six characters or fewer, so the completion check in
        // onTextChanged fires only on the change that fills the last cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
    }

    public void setComparePassword(onPasswordListener listener) {
        mListener = listener;
    }

    public void cleanPsd() {
        setText("");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is one cell: width / LENGTH. A view 300 px wide becomes 50 px high, so the
        // cells come out close to square. The height spec is ignored.
        setMeasuredDimension(width, width / LENGTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets everything by half the stroke width so the outer border's stroke lies fully
        // inside the view instead of being clipped at the edges.
        float half = mBorderPaint.getStrokeWidth() / 2;
        float cell = (getWidth() - half * 2) / LENGTH;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        // Draws LENGTH - 1 dividers, starting at i = 1 because the outer rectangle already draws
        // the left and right edges.
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(half + cell * i, 0, half + cell * i, getHeight(), mBorderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        for (int i = 0; i < count; i++) {
            // One dot per character, centred in its cell with a radius of cell/8.
            canvas.drawCircle(half + cell * i + cell / 2, getHeight() / 2f, cell / 8, mDotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Redraws before the early return so that deleting digits also removes their dots.
        invalidate();
        // Only a change that leaves exactly LENGTH characters counts as a completed entry. With no
        // listener, mLastInput is not updated either.
        if (mListener == null || text.length() != LENGTH) {
            return;
        }
        String input = text.toString();
        if (mLastInput != null) {
            if (mLastInput.equals(input)) {
                mListener.onEqual(input);
            } else {
                mListener.onDifference(mLastInput, input);
            }
        }
        // Updated before inputFinished is called, so the comparison callback always fires ahead of
        // the completion callback, and the next full entry is compared with this one.
        mLastInput = input;
        mListener.inputFinished(input);
    }

    public interface onPasswordListener {
        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }
}
