/*
 * Screen width and dp conversion from the context's display metrics. dp2px rounds to the nearest
 * pixel: 10 dp at density 2.75 gives 28 px.
 */
package com.welnenix.uikit.tools;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class QSDisplayHelper {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
