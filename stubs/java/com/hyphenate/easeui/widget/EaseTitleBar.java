// Stand-in for EaseUI's EaseTitleBar, with the app's right-text additions: back image, title, right text.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends RelativeLayout {

    private final ImageView leftImage;
    private final TextView titleView;
    private final TextView rightText;

    /**
     * Only the layout attributes take effect here: the title, back image and other custom XML
     * attributes that EaseUI's EaseTitleBar reads are ignored, so callers must use the setters.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        leftImage = new ImageView(context);
        leftImage.setImageResource(R.mipmap.icon_title_back_black);
        leftImage.setPadding(height / 4, height / 4, height / 4, height / 4);
        addView(leftImage, new LayoutParams(height, height));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(titleView, center);
        rightText = new TextView(context);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightTextLayoutClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
