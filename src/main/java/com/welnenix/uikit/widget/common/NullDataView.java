/*
 * An empty-state placeholder that reads null_data_str from XML and shows it in its inflated text
 * view. The attribute constructors read the attribute first, then inflate, then call initData.
 * initData needs both the stored string and the TextView found during inflation.
 */
package com.welnenix.uikit.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.framework.R;

public class NullDataView extends RelativeLayout {

    private Context mContext;
    private TextView tvNullData;
    private String null_data_str;

    public NullDataView(Context context) {
        super(context);
        this.mContext = context;
    }

    public NullDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setCustomAttributes(attrs);
        initView(context);
        initData();
    }

    public NullDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setCustomAttributes(attrs);
        initView(context);
        initData();
    }

    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs,
                R.styleable.null_data_view);
        // This is null when the attribute is absent, which leaves the text empty.
        null_data_str = array.getString(R.styleable.null_data_view_null_data_str);
        array.recycle();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_null_data, this);
        tvNullData = (TextView) this.findViewById(R.id.tv_null_data_str);
    }

    /**
     * It is public and can be called again, but it only reapplies the string read at construction.
     */
    public void initData() {
        tvNullData.setText(null_data_str);
    }
}
