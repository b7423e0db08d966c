/*
 * Rebuilds its children from a TagAdapter. Setting an adapter removes all existing views, then
 * adds one view per item in order, asking the adapter with this layout as the parent.
 */
package com.welnenix.uikit.widget.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 由 TagAdapter 提供子View的流式标签布局
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * The adapter is a raw type, so calling getView with getItem's result is unchecked.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
