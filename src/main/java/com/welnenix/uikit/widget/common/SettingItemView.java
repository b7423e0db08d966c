/*
 * Builds one settings row from a layout holding a title, a value text or icon, an optional right
 * arrow and a red dot. The attribute-set constructors read the custom attributes into fields,
 * inflate the layout, then call initData to push those fields into the views. The context-only
 * constructor does none of this, so its views stay unset. Public setters later change the value
 * text, the icon and the red dot.
 */
package com.welnenix.uikit.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.framework.R;

public class SettingItemView extends RelativeLayout {
    /**
     *  上下文
     */
    private Context mContext;

    /**
     *  显示数据
     */
    private String title;
    private String value;

    /**
     *  组件
     */
    private TextView tvTitle;
    private TextView tvValue;
    private ImageView ivIcon;
    private ImageView lvArrow;
    private ImageView redDot;

    /**
     *  显示控制
     */
    private int imgRes;
    private boolean isShowArrow;


    public SettingItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SettingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;

        //获取自定义属性
        setCustomAttributes(attributeSet);

        // Order matters: the attributes must be read before initData uses them, and the views must
        // be inflated before initData sets them.
        initView(context);
        initData();
    }

    public SettingItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.mContext = context;

        setCustomAttributes(attributeSet);

        initView(context);
        initData();
    }

    /**
     *  获取自定义属性
     * @param attrs
     */
    private void setCustomAttributes(AttributeSet attrs) {
        // Missing attributes fall back to null for the strings, 0 for the icon and false for the
        // arrow; recycle returns the TypedArray to its pool, so every value is read before it.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        title = typedArray.getString(R.styleable.SettingItemView_setting_item_title);
        value = typedArray.getString(R.styleable.SettingItemView_setting_item_value);
        imgRes = typedArray.getResourceId(R.styleable.SettingItemView_setting_item_img, 0);
        isShowArrow = typedArray.getBoolean(R.styleable.SettingItemView_setting_show_right_arrow, false);
        typedArray.recycle();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_setting_item, this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvValue = (TextView) findViewById(R.id.tv_value);
        ivIcon = (ImageView) findViewById(R.id.iv_img);
        lvArrow = (ImageView) findViewById(R.id.iv_arrow);
        redDot = (ImageView) findViewById(R.id.iv_red_dot);
    }

    public void initData() {

        tvTitle.setText(title);

        // A non-empty value shows the text and hides the icon.
        if ( value != null && value.length() > 0) {
            tvValue.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
            tvValue.setText(value);
        }

        // Checked after the value, so when both a value and an icon are set the icon wins and the
        // text is hidden.
        if ( imgRes != 0 ) {
            tvValue.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setBackgroundResource(imgRes);
        }

        if ( isShowArrow ) {
            lvArrow.setVisibility(View.VISIBLE);
        } else {
            lvArrow.setVisibility(View.GONE);
        }
    }

    /**
     *  填充值
     *  @param text
     */
    public void setValue(String text) {
        // Only reveals the text view; the icon keeps its current visibility.
        tvValue.setVisibility(View.VISIBLE);
        tvValue.setText(text);
    }

    /**
     *  显示红点
     */
    public void setRedDot(boolean isShow) {
        if ( isShow ) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the drawable as background without changing visibility, so it shows only if the icon is
     * already visible.
     */
    public void setImgRes(int resId) {
        ivIcon.setBackgroundResource(resId);
    }
}
