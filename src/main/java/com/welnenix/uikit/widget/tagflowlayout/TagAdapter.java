/*
 * Holds an array of items for a tag layout and builds one view per position; a null array counts
 * as zero items.
 */
package com.welnenix.uikit.widget.tagflowlayout;

import android.view.View;

/**
 * TagFlowLayout 的数据适配器
 */
public abstract class TagAdapter<T> {
    private final T[] mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
