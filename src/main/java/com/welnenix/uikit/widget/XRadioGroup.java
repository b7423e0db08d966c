/*
 * Keeps RadioButtons mutually exclusive even when they sit inside nested child layouts. Every
 * RadioButton found in a child's subtree when that child is added gets one shared listener. A
 * button that becomes checked records its id, and setCheckedId unchecks the previously recorded
 * button by looking it up by id. The mProtectFromCheckedChange flag stops these programmatic
 * setChecked calls from re-entering the listener.
 */
package com.welnenix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup 的替代：RadioButton 可以嵌套在任意子布局里，仍然互斥选中
 */
public class XRadioGroup extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    /**
     * Ignores unchecks and any change made by this class itself, so only a check from outside
     * moves the selection.
     */
    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        if (mProtectFromCheckedChange || !isChecked) {
            return;
        }
        setCheckedId(button.getId());
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons are found only in the subtree that exists when the child is added. Views
        // inserted into that subtree later are not bound.
        bindRadioButtons(child);
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // A button that is already checked in the layout becomes the selection. If several
                // are checked, the last one bound wins and the earlier ones are unchecked.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        if (id != View.NO_ID) {
            View view = findViewById(id);
            if (view instanceof RadioButton) {
                mProtectFromCheckedChange = true;
                ((RadioButton) view).setChecked(true);
                mProtectFromCheckedChange = false;
            }
        }
        // Runs even for View.NO_ID, in which case it only unchecks the current button and clears
        // the selection.
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        // The lookup goes by id, so buttons need distinct ids. With duplicates, findViewById
        // returns the first match and the wrong button may be unchecked.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            View old = findViewById(mCheckedId);
            if (old instanceof RadioButton) {
                mProtectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        mCheckedId = id;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
