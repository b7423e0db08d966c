/*
 * Scales a dp value by screen density, so 10 dp at density 3 is 30 px.
 */
package com.welnenix.uikit.widget.magicindicator.buildins;

import android.content.Context;

public class UIUtil {
    public static float dip2px(Context context, double dpValue) {
        return (float) (dpValue * context.getResources().getDisplayMetrics().density);
    }
}
