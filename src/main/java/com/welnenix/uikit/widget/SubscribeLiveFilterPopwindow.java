/*
 * A drop-down popup that holds a single ListView of strings, shown below an anchor view and
 * filling the screen width. Items are added or cleared through the popup, which keeps the
 * adapter's backing list in step. A tap reports only the position, and getItem maps that position
 * back to its text. The popup is focusable and outside-touchable and has a background, so a tap
 * outside it dismisses it.
 */
package com.welnenix.uikit.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动筛选弹窗：标题栏下方的一列文字选项
 */
public class SubscribeLiveFilterPopwindow extends PopupWindow {
    private final List<String> mData = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private ItemClickListener mItemClickListener;

    public SubscribeLiveFilterPopwindow(Activity activity) {
        super(activity);
        // The adapter wraps mData directly, so every change to mData must be followed by
        // notifyDataSetChanged, as addData and clear do.
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, mData);
        ListView listView = new ListView(activity);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addData(String text) {
        mData.add(text);
        mAdapter.notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    public String getItem(int position) {
        // Throws IndexOutOfBoundsException for a position that is no longer in the list, for
        // example after clear().
        return mData.get(position);
    }

    public void showPopWindow(View anchor) {
        showAsDropDown(anchor);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
