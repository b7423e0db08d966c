/*
 * Soft keyboard helpers. Opening and closing go straight to InputMethodManager. Both checkKeyboard
 * overloads register a global layout listener that infers keyboard visibility from how much of the
 * root view's height lies below the visible window frame. On the layout where the keyboard first
 * appears, the listener scrolls the ScrollView toward the given view. The visibility flag is one
 * static field, and this class never removes the listeners it adds.
 */
package com.welnenix.uikit.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

public class KeyBoardUtils {
	/**
	 * 打开软键盘
	 * @param mEditText　输入框
	 * @param mContext　上下文
	 */
	public static void openKeybord(View mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 关闭软键盘
	 * @param mEditText　输入框
	 * @param mContext　上下文
	 */
	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was shown; only the EditText's window token is
		// used.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/**
	 * This one flag is shared by every listener from both overloads, so separate layouts affect
	 * each other's show-transition check.
	 */
	private static boolean isKeyBoardVisible;
	public static void checkKeyboard(final View parentLayout, final
	ScrollView scrollview, final View v) {
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener
				() {

					@Override
					public void onGlobalLayout() {
						final Rect rect = new Rect();
						parentLayout.getWindowVisibleDisplayFrame(rect);
						final int screenHeight = parentLayout.getRootView().getHeight();
						// Example: a root height of 1920 and a visible bottom of 1100 give 820,
						// which exceeds the 200-pixel threshold and counts as a keyboard.
						final int keypadHeight = screenHeight - rect.bottom;
						if (keypadHeight > 200) {
							// The scroll happens only on the transition to visible, not on every
							// layout pass while the keyboard stays up.
							if (!isKeyBoardVisible) {
								final int[] location = new int[2];
								v.getLocationOnScreen(location);
								// This is the screen y of v's centre minus the ScrollView height.
								// With the centre at 1500 and a ScrollView 1000 high, the scroll
								// target is 500; negative values clamp to 0.
								int y = location[1] + (v.getHeight() / 2) - scrollview
										.getMeasuredHeight();
								if (y < 0) {
									y = 0;
								}
								scrollview.smoothScrollTo(0, y);
							}
							isKeyBoardVisible = true;
						} else {
							isKeyBoardVisible = false;
						}
					}
				});
	}

	public static void checkKeyboard(final View parentLayout, final
	ScrollView scrollview, final View v,KeyBoradListener mKeyBoradListener) {
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener
				() {

					@Override
					public void onGlobalLayout() {
						final Rect rect = new Rect();
						parentLayout.getWindowVisibleDisplayFrame(rect);
						final int screenHeight = parentLayout.getRootView().getHeight();
						final int keypadHeight = screenHeight - rect.bottom;
						if (keypadHeight > 200) {
							if (!isKeyBoardVisible) {
								final int[] location = new int[2];
								v.getLocationOnScreen(location);
								int y = location[1] + (v.getHeight() / 2) - scrollview
										.getMeasuredHeight();
								if (y < 0) {
									y = 0;
								}
								scrollview.smoothScrollTo(0, y);
								// The listener gets true once per show transition, but false on
								// every layout pass where the keyboard is judged hidden.
								if (mKeyBoradListener != null) {
									mKeyBoradListener.onKeyBrad(true);
								}
							}
							isKeyBoardVisible = true;
						} else {
							if (mKeyBoradListener != null) {
								mKeyBoradListener.onKeyBrad(false);
							}
							isKeyBoardVisible = false;
						}
					}
				});
	}

	/**
	 * Callback used only by the four-argument checkKeyboard overload.
	 */
	public interface KeyBoradListener {
		void onKeyBrad(boolean isShow);
	}


}
