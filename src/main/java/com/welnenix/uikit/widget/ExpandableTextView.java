/*
 * A vertical layout of a content TextView and a toggle TextView that folds text longer than three
 * lines. The collapsed flag for each list position lives in a caller-owned SparseBooleanArray, so
 * a recycled list row gets back the state of the item it now shows. Clicking the toggle flips the
 * flag, stores it and requests a layout, and onMeasure applies it.
 */
package com.welnenix.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.framework.R;

/**
 * 可展开/收起的文本：超过3行时折叠，并显示"全文/收起"切换；折叠状态按列表位置保存
 */
public class ExpandableTextView extends LinearLayout {
    private static final int MAX_COLLAPSED_LINES = 3;
    private final TextView mContent;
    private final TextView mToggle;
    private boolean mCollapsed = true;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mToggle = new TextView(context);
        mToggle.setTextColor(Color.parseColor("#2D7FF9"));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mToggle.setOnClickListener(v -> {
            mCollapsed = !mCollapsed;
            if (mCollapsedStatus != null) {
                mCollapsedStatus.put(mPosition, mCollapsed);
            }
            requestLayout();
        });
    }

    public void setTextView(String text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // The array must be non-null. Positions never stored start collapsed.
        mCollapsed = collapsedStatus.get(position, true);
        // The text is parsed as HTML, so tags like <b> apply and line breaks need <br>.
        mContent.setText(Html.fromHtml(text));
        requestLayout();
    }

    public void setTextSize(int unit, float size) {
        mContent.setTextSize(unit, size);
        mToggle.setTextSize(unit, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mToggle.setVisibility(GONE);
        mContent.setMaxLines(Integer.MAX_VALUE);
        // The first pass measures with no line limit and no toggle, to learn the full line count
        // at this width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        mToggle.setVisibility(VISIBLE);
        mToggle.setText(mCollapsed ? R.string.expandable_text_expand : R.string.expandable_text_collapse);
        if (mCollapsed) {
            mContent.setMaxLines(MAX_COLLAPSED_LINES);
        }
        // The second pass measures again with the toggle shown and, when collapsed, with lines
        // capped at three.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
