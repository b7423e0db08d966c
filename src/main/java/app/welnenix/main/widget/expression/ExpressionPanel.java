/*
 * A FrameLayout, created from XML through its two-argument constructor, that fills itself with one
 * ExpressionViewPager and forwards setTextView to it.
 */
package app.welnenix.main.widget.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 表情面板: the emoji pages shown in place of the keyboard, typing into one input field.
 */
public class ExpressionPanel extends FrameLayout {
    private final ExpressionViewPager mViewPager;

    public ExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ExpressionViewPager(context);
        // The pager is the only child and takes the panel's full size.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextView(EditText view, boolean showFirstFrameOnly, View sendView) {
        mViewPager.setTextView(view, showFirstFrameOnly, sendView);
    }
}
