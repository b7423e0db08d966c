/*
 * Shows a centred single-line text title whose colour switches between two stored colours on
 * selection. Leave and enter progress is ignored, so the colour never changes gradually.
 */
package com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.welnenix.uikit.widget.magicindicator.buildins.UIUtil;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A centred one-line text title shown in selectedColor when selected and normalColor otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours start at 0, which is fully transparent, until they are set. The setters only
     * store the value; the text is recoloured on the next select or deselect call.
     */
    private int mNormalColor;
    private int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Ten dp of padding on the left and right, converted by UIUtil.dip2px and truncated to an
        // int, with none at the top or bottom.
        int padding = (int) UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
