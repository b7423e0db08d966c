/*
 * Adds nothing to AppCompatRadioButton yet. Its three constructors match the base ones, and XML
 * inflation calls the two-argument form, so it can appear in layouts.
 */
package com.welnenix.uikit.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 底部Tab用的RadioButton基类
 */
public class BadgeRadioButton extends AppCompatRadioButton {

    public BadgeRadioButton(Context context) {
        super(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
