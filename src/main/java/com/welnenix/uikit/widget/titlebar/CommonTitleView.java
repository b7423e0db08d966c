/*
 * A title bar that inflates its child layout into itself, reads optional left and right icon
 * resources from the title_bar styleable, and then offers setters that fill in and show the left,
 * center and right slots. On the left, the icon and the text replace each other inside one
 * container. On the right, setters show the container plus the plain text, the plain icon or the
 * text-plus-icon group. Click listeners go on the containers, not on the inner views. Views are
 * looked up once during construction, so the setters only reach them outside edit mode.
 */
package com.welnenix.uikit.widget.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.framework.R;

public class CommonTitleView extends LinearLayout {
    /**
     * Receives the bar background color from setTitleBarColor.
     */
    private LinearLayout llTitleBar;
    private ImageView title_left_imageview;   // 左侧标题栏按钮
    private TextView title_left_textview;
    private TextView title_center_textview;  // 中间的标题
    private ImageView title_right_imageview; // 右侧图标按钮
    private TextView title_right_textview;
    /**
     * Containers that take both the click listeners and the visibility changes for the left and
     * right slots.
     */
    private RelativeLayout llLeftClick, rlClickRight;
    private TextView tvRightText;    // 一个文字一个图标
    private ImageView lvRightImg;
    private View viewBottomLine;
    private RelativeLayout rlClickRightTextIcon;


    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here with null attrs and a 0 style, so initView runs
     * exactly once per instance.
     */
    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated or looked up, so every view field stays null
        // and the null-guarded setters do nothing.
        if (!isInEditMode()) {
            View.inflate(context, R.layout.layout_common_title_view, this);

            int[] title_bar = R.styleable.title_bar;
            // Both style arguments are 0, so the constructor's defStyleAttr is not used and only
            // attributes on the tag or its style attribute are read.
            TypedArray ta = context.obtainStyledAttributes(attrs, title_bar, 0, 0);
            // A value of 0 means the attribute was not given: getResourceId returns the supplied
            // default 0 when it is absent, and 0 is never a valid resource id.
            int resourceId = 0, resourceId1 = 0;
            try {
                if (ta != null) {
                    resourceId = ta.getResourceId(R.styleable.title_bar_left_img, 0);
                    resourceId1 = ta.getResourceId(R.styleable.title_bar_right_img, 0);

                }
            } finally {
                // The two ids are already copied into ints, so nothing reads the TypedArray after
                // it is returned to the pool.
                ta.recycle();
            }

            // These lookups must come after inflate, because the children exist only once the
            // layout has been attached to this view as root.
            llTitleBar = (LinearLayout) findViewById(R.id.title_bar_view_id);
            rlClickRight = (RelativeLayout) findViewById(R.id.rl_click_right);
            llLeftClick = (RelativeLayout) findViewById(R.id.ll_left_click);
            title_left_imageview = (ImageView) findViewById(R.id.title_left_img);
            title_left_textview = (TextView) findViewById(R.id.title_left_textview);
            title_center_textview = (TextView) findViewById(R.id.title_middle_textview);
            title_right_imageview = (ImageView) findViewById(R.id.title_right_img);
            title_right_textview = (TextView) findViewById(R.id.title_right_textview);
            viewBottomLine = findViewById(R.id.view_bottom_line);

            rlClickRightTextIcon = (RelativeLayout) findViewById(R.id.rl_click_right_text_icon);
            tvRightText = (TextView) findViewById(R.id.title_right_textview_one);
            lvRightImg = (ImageView) findViewById(R.id.title_right_img_one);

            // XML icons go through the public setters, so they follow the same visibility rules as
            // runtime calls; a left_img, for example, shows the left container and hides the left
            // text.
            if (0 != resourceId) {
                setLeftImageview(resourceId);
            }
            if (0 != resourceId1) {
                setTitleRightImg(resourceId1);
            }
        }
    }

    //设置左侧图标按钮
    public void setLeftImageview(int resId) {
        if (title_left_imageview != null) {
            llLeftClick.setVisibility(VISIBLE);
            title_left_textview.setVisibility(GONE);
            title_left_imageview.setVisibility(VISIBLE);
            // The icon is set as the background, so it is drawn to fill the ImageView's bounds.
            title_left_imageview.setBackgroundResource(resId);

        }
    }

    //标题栏右侧图标按钮
    public void setTitleRightImg(int resId) {
        if (title_right_textview != null) {
            rlClickRight.setVisibility(VISIBLE);
            title_right_imageview.setVisibility(VISIBLE);
            title_right_imageview.setBackgroundResource(resId);
        }
    }

    //左侧文字，显示时隐藏左侧图标
    public void setTitleLeftText(String title) {
        if (title_left_textview != null) {
            llLeftClick.setVisibility(VISIBLE);
            title_left_imageview.setVisibility(GONE);
            title_left_textview.setVisibility(VISIBLE);
            title_left_textview.setText(title);
        }
    }

    //中间标题
    public void setTitleCenterText(String title) {
        if (title_center_textview != null) {
            title_center_textview.setVisibility(VISIBLE);
            title_center_textview.setText(title);
        }
    }

    public void setTitleCenterTextColor(int color) {
        if (title_center_textview != null) {
            title_center_textview.setTextColor(color);
        }
    }

    /**
     * The unit is dp, so this size ignores the user's font scale, unlike setTitleRightTextSize.
     */
    public void setTitleCenterTextSize(int dp) {
        title_center_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public void setTitleRightText(String title) {
        if (title_right_textview != null) {
            rlClickRight.setVisibility(VISIBLE);
            title_right_textview.setVisibility(VISIBLE);
            title_right_textview.setText(title);
        }
    }

    public void setTitleRightTextSize(int sp) {
        if (null != title_right_textview) {
            rlClickRight.setVisibility(VISIBLE);
            title_right_textview.setVisibility(VISIBLE);
            // The one-argument setTextSize interprets the value as sp.
            title_right_textview.setTextSize(sp);
        }
    }

    /**
     * Only the container changes, not its children, so showing it again brings back whichever
     * right views were last visible.
     */
    public void setRightVisible(boolean flag) {
        if (flag) {
            rlClickRight.setVisibility(VISIBLE);
        } else {
            rlClickRight.setVisibility(GONE);
        }
    }

    public void setTitleRightTextVisible(boolean flag) {
        if (title_right_textview != null) {
            if (flag) {
                rlClickRight.setVisibility(VISIBLE);
                title_right_textview.setVisibility(VISIBLE);
            } else {
                // Hiding the container also hides the right icon and the text-plus-icon group
                // inside it.
                rlClickRight.setVisibility(GONE);
                title_right_textview.setVisibility(GONE);
            }
        }
    }

    public void setTitleBarColor(int color) {
        llTitleBar.setBackgroundColor(color);
        // Every call resets the center title to white, so a custom title color must be set after
        // this call.
        setTitleCenterTextColor(Color.WHITE);
    }

    public void setTitleRightTextColor(int color) {
        title_right_textview.setTextColor(color);
    }

    /**
     * The text-plus-icon group sits inside the right container; the plain right text and icon
     * are hidden here.
     */
    public void setTileRightIconText(int resId, int iconResId) {
        rlClickRightTextIcon.setVisibility(VISIBLE);
        title_right_textview.setVisibility(GONE);
        title_right_imageview.setVisibility(GONE);
        // resId is a string resource, resolved through the view's context.
        tvRightText.setText(getContext().getString(resId));
        lvRightImg.setBackgroundResource(iconResId);
    }

    public void setTileRightIconText(String text, int iconResId) {
        rlClickRightTextIcon.setVisibility(VISIBLE);
        title_right_textview.setVisibility(GONE);
        title_right_imageview.setVisibility(GONE);
        tvRightText.setText(text);
        lvRightImg.setBackgroundResource(iconResId);
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached; the whole left container
     * is the touch target.
     */
    public void setLeftImgClickListener(OnClickListener listener) {
        if (listener != null) {
            llLeftClick.setOnClickListener(listener);
        }
    }

    public void setRightImgClickListener(OnClickListener listener) {
        if (listener != null) {
            // The listener goes on the whole right container, so it fires for the right text, the
            // right icon and the text-plus-icon group inside it.
            rlClickRight.setOnClickListener(listener);
        }
    }

    public void setBottomLineStatus(boolean isShow) {
        if (isShow) {
            // The line uses GONE rather than INVISIBLE, so when it is hidden it takes no height in
            // the layout.
            viewBottomLine.setVisibility(VISIBLE);
        } else {
            viewBottomLine.setVisibility(GONE);
        }
    }

}
