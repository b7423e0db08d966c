/*
 * A PopupWindow showing a ListView menu placed against an anchor view. The constructor takes the
 * adapter and the direction, create builds the list with a fixed width and a height cap, and show
 * measures the list and positions it. create must run before show, because show uses the list that
 * create builds.
 */
package com.welnenix.uikit.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 列表弹窗：以锚点View为参照显示一个ListView菜单
 */
public class QMUIListPopup extends PopupWindow {
    private static final int DIRECTION_TOP = 0;
    private static final int DIRECTION_BOTTOM = 1;

    private final Context mContext;
    private final ListAdapter mAdapter;
    private int mDirection;
    private int mMaxHeight;
    private ListView mListView;

    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        super(context);
        mContext = context;
        mDirection = direction;
        mAdapter = adapter;
        // Focus and outside touch let the popup take key events and react to taps outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        mMaxHeight = maxHeight;
        mListView = new ListView(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(onItemClickListener);
        setContentView(mListView);
        setWidth(width);
    }

    /**
     * 0 表示无动画，其它值使用缩放淡入动画
     */
    public void setAnimStyle(int animStyle) {
        setAnimationStyle(animStyle == 0 ? 0 : android.R.style.Animation_Dialog);
    }

    /**
     * 0 显示在锚点上方，1 显示在下方，其它值居中覆盖锚点
     */
    public void setPreferredDirection(int direction) {
        mDirection = direction;
    }

    public void show(View anchor) {
        // Width is exact and height is at most maxHeight. A list measuring 480 under a 600 cap
        // keeps 480, while one measuring 900 gets 600.
        mListView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST));
        int height = mListView.getMeasuredHeight();
        setHeight(height);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup on the anchor horizontally, never left of the screen edge. An anchor
        // at x 100 with width 80 and a popup 200 wide give 100 + (80-200)/2 = 40.
        int x = Math.max(0, location[0] + (anchor.getWidth() - getWidth()) / 2);
        int y;
        if (mDirection == DIRECTION_TOP) {
            y = location[1] - height;
        } else if (mDirection == DIRECTION_BOTTOM) {
            y = location[1] + anchor.getHeight();
        } else {
            y = location[1] + (anchor.getHeight() - height) / 2;
        }
        // y is clamped at 0, so a popup above an anchor near the screen top is not placed off
        // screen.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y));
    }
}
