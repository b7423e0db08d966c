/*
 * A settings-style row that reads a title, an icon resource and a divider flag from XML
 * attributes, inflates its row layout, and then applies those values. The order matters:
 * setCustomAttributes fills the fields before initView inflates the children, and initView ends
 * with initData, which copies the fields onto them. Only the two constructors that take an
 * AttributeSet run these steps.
 */
package com.welnenix.uikit.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.framework.R;

/**
 * 通用条目：标题、图标、箭头和分割线
 */

public class CommonItemView extends LinearLayout {

    private Context mContext;
    private ImageView iv_item_icon;//图片
    private TextView tv_item_title;
    private ImageView iv_item_arrow;
    private View layout_item_divider;
    private String titleTxt;
    private int iconRes;
    private boolean bottomLine;

    public CommonItemView(Context context) {
        super(context);
        mContext = context;
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setCustomAttributes(attrs);
        initView(context);
    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setCustomAttributes(attrs);
        initView(context);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs,
                R.styleable.CommonItemView);
        titleTxt = array.getString(R.styleable.CommonItemView_item_title);
        // The divider is shown unless item_line is set to false in XML.
        bottomLine = array.getBoolean(R.styleable.CommonItemView_item_line, true);
        // 0 means no icon attribute was given, and setBackgroundResource(0) then leaves the icon
        // with no background.
        iconRes = array.getResourceId(R.styleable.CommonItemView_item_icon, 0);
        array.recycle();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.item_view_common, this);
        tv_item_title = (TextView) findViewById(R.id.tv_item_title);
        iv_item_icon = (ImageView) findViewById(R.id.iv_item_icon);
        iv_item_arrow = (ImageView) findViewById(R.id.iv_item_arrow);
        layout_item_divider = findViewById(R.id.item_divider);
        initData();
    }

    /**
     * Copies the stored attribute values onto the inflated children. A null title leaves the text
     * empty.
     */
    public void initData() {
        tv_item_title.setText(titleTxt);
        // The icon is set as the background rather than the image source, so it stretches to the
        // ImageView's bounds.
        iv_item_icon.setBackgroundResource(iconRes);
        if (bottomLine) {
            layout_item_divider.setVisibility(VISIBLE);
        } else {
            layout_item_divider.setVisibility(GONE);
        }
    }
}
