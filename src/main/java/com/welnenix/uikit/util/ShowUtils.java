package com.welnenix.uikit.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welnenix.framework.R;
import com.welnenix.uikit.widget.dialog.DialogLoaing;

/**
 * 描述：显示工具类
 */
public class ShowUtils {

    /**
     * One shared loading dialog for the whole app; the forms without text rebuild it when shown for
     * a different Context, and dimissProgressDialog clears it.
     */
    private static DialogLoaing mDialogLoaing;
    /**
     * Shared plain toast, reused so a new message replaces the old one instead of queueing behind
     * it.
     */
    private static Toast toast;
    /**
     * Shared custom-layout toast; its view, text field and gravity are fixed when it is first
     * created.
     */
    private static Toast mToast;
    private static TextView tvContent;

    /**
     * 显示自定义的toast
     *
     * @param context  上下文
     * @param msg
     * @param dirction 显示时长
     * @param offsetX
     * @param gravity  对齐方式，仅在首次创建时生效
     * @param offsetY
     * @param yTheme
     */
    public static void showCusromToast(Context context, String msg, int dirction, int offsetX, int gravity, int offsetY, int yTheme) {
        // Only the first call builds the view and sets gravity, so later gravity values are
        // ignored and offsetX, offsetY and yTheme are never applied.
        if (mToast == null) {
            mToast = new Toast(context);
            View view = View.inflate(context, R.layout.layout_toast_view, null);
            tvContent = view.findViewById(R.id.tv_content);
            mToast.setGravity(gravity, 0, 0);
            mToast.setView(view);
        }
        /*显示时长*/
        mToast.setDuration(dirction);
        // tvContent is set together with mToast, so it is non-null whenever mToast is.
        tvContent.setText(msg);
        mToast.show();
    }

    public static void showCustomToast(Context context, String msg) {
        showCusromToast(context, msg, Toast.LENGTH_LONG, 0, Gravity.CENTER, 0, 0);
    }

    /**
     * Hides the custom toast only; the plain toast is left alone, and mToast stays cached for
     * reuse.
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 显示Toast
     *
     * @param context  上下文
     * @param msg      内容
     * @param duration leng
     * @param gravity  x轴对齐整体： Gravity.LEFT Gravity.CENTER  Gravity.RIGHT
     * @param offsetX
     * @param offsetY
     */
    public static void showToast(Context context, String msg,
                                 int duration, int gravity, int offsetX, int offsetY) {
        // The first call fixes the Context; later calls only swap text and settings on the same
        // toast.
        if (toast == null) {
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
        }
        // A gravity of 0 keeps the previous or default position, so offsets given with gravity 0
        // are ignored.
        if (gravity != 0) {
            toast.setGravity(gravity, offsetX, offsetY);
        }
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param context  上下文
     * @param id
     * @param duration leng
     * @param gravity  x轴对齐整体： Gravity.LEFT Gravity.CENTER  Gravity.RIGHT
     * @param offsetX
     * @param offsetY
     */
    public static void showToast(Context context, int id,
                                 int duration, int gravity, int offsetX, int offsetY) {
        if (toast == null) {
            toast = Toast.makeText(context, id, duration);
        } else {
            toast.setText(id);
        }
        if (gravity != 0) {
            toast.setGravity(gravity, offsetX, offsetY);
        }
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param context  上下文
     * @param id
     * @param duration leng
     */
    public static void showToast(Context context, int id, int duration) {
        // The string is resolved here so the String overload handles caching and text replacement.
        showToast(context, context.getResources().getString(id), duration, 0, 0, 0);
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param id
     */
    public static void showToast(Context context, int id) {
        showToast(context, context.getString(id), Toast.LENGTH_LONG, 0, 0, 0);
    }

    /**
     * 显示Toast
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG, 0, 0, 0);
    }

    /**
     * 显示Toast
     *
     * @param context 上下文
     * @param msg     内容
     * @param gravity 居中Gravity.CENTER
     */
    public static void showToast(Context context, String msg, int gravity) {
        showToast(context, msg, Toast.LENGTH_LONG, gravity, 0, 0);
    }

    /**
     * An existing dialog is reused only while it was built with the Context passed now; one built
     * with another Context is dismissed and dropped.
     */
    private static void dropDialogOfOtherContext(Context context) {
        if (mDialogLoaing != null && ((ContextWrapper) mDialogLoaing.getContext()).getBaseContext() != context) {
            try {
                mDialogLoaing.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialogLoaing = null;
        }
    }

    /**
     * 显示加载进度框
     *
     * @param context 上下文
     * @return 加载框
     */
    public static DialogLoaing showProgressDialog(Context context) {
        dropDialogOfOtherContext(context);
        if (mDialogLoaing == null) {
            mDialogLoaing = new DialogLoaing(context);
        }
        if (mDialogLoaing != null) {
            // show() can throw, for example when the owning window has gone, so the error is
            // logged instead of crashing the caller.
            try {
                mDialogLoaing.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDialogLoaing;
    }

    /**
     * 显示加载进度框
     *
     * @param context    上下文
     * @param cancelable 是否可以取消
     */
    public static void showProgressDialog(Context context, boolean cancelable) {
        // With a null context no dialog is created, but a cached one is still shown.
        if (context != null) {
            dropDialogOfOtherContext(context);
            if (mDialogLoaing == null) {
                mDialogLoaing = new DialogLoaing(context);
            }
        }
        if (mDialogLoaing != null) {
            mDialogLoaing.setCanceledOnTouchOutside(cancelable);
            mDialogLoaing.setCancelable(cancelable);
            // Unlike the one-argument form, this show() is not guarded, so failures reach the
            // caller.
            mDialogLoaing.show();
        }
    }

    /**
     * 显示加载进度框
     *
     * @param context       上下文
     * @param text          文本 如
     * @param canTouchclose 是否可以取消
     */
    public static DialogLoaing showProgressDialog(Context context, String text, boolean canTouchclose) {
        if (mDialogLoaing == null) {
            mDialogLoaing = new DialogLoaing(context);
        }
        // The cancel flags stay on the shared dialog and carry over to later calls that don't set
        // them.
        mDialogLoaing.setCanceledOnTouchOutside(canTouchclose);
        mDialogLoaing.setCancelable(canTouchclose);
        mDialogLoaing.setText(text);
        mDialogLoaing.show();
        return mDialogLoaing;
    }

    public static DialogLoaing showProgressDialog(Context context, String text) {
        if (mDialogLoaing == null) {
            mDialogLoaing = new DialogLoaing(context);
        }
        mDialogLoaing.setText(text);
        mDialogLoaing.show();
        return mDialogLoaing;
    }

    /**
     * 隐藏加载框
     */
    public static void dimissProgressDialog() {
        // Clearing the field makes the next show build a fresh dialog with the Context passed
        // then.
        if (mDialogLoaing != null) {
            mDialogLoaing.dismiss();
            mDialogLoaing = null;
        }
    }

}
