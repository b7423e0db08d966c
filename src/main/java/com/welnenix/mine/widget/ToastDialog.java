/*
 * Shows a centred, half-dimmed message dialog that closes itself two seconds after showToast, or
 * at once through its close button. A Handler owned by the dialog holds the pending auto-dismiss,
 * and both the close button and detaching from the window clear it.
 */
package com.welnenix.mine.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnenix.mine.R;
import com.welnenix.uikit.widget.dialog.BaseDialog;

/**
 * 显示提示文字并自动关闭的Dialog
 */
public class ToastDialog extends BaseDialog {
    private TextView textView;

    private Handler handler;

    public ToastDialog(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Bound to the constructing thread's looper, so the delayed dismiss runs on that thread.
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public int layoutID() {
        return R.layout.layout_dialog_toast;
    }

    @Override
    public void setView() {
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches can't close it, which leaves the close button and the
        // timer.
        setCancelable(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.5f;
        getWindow().setAttributes(attributes);
        textView = findViewById(R.id.tv_content);
        findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drop the pending auto-dismiss so it doesn't fire after the dialog is already
                // closed.
                handler.removeCallbacksAndMessages(null);
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public void showToast() {
        show();
        handler.postDelayed(() -> dismiss(), 2000);
    }

    /**
     * textView is assigned in setView, so this needs the layout set up first. It returns this so
     * it can be chained with showToast.
     */
    public ToastDialog setText(String s) {
        textView.setText(s);
        return this;
    }
}
