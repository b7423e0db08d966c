/*
 * A centred, full-width loading dialog with the LoadingDialogStyle theme and no dimming behind it.
 * setText() shows a message under the loader.
 */
package com.welnenix.uikit.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnenix.framework.R;

public class DialogLoaing extends BaseDialog {
    private Context mContext;
    private TextView textView;

    public DialogLoaing(Context context) {
        super(context, R.style.LoadingDialogStyle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // This is assigned after the super constructor has returned, so it is still null while
        // setView() runs.
        this.mContext = context;
    }

    @Override
    public int layoutID() {
        return R.layout.loading_dialog;
    }

    @Override
    public void setView() {
        textView = (TextView) findViewById(R.id.tv_content);
        // A dim amount of 0 leaves the screen behind the loader at full brightness.
        getWindow().setDimAmount(0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * The text view exists only once construction has finished. This call also makes the view
     * visible before filling it.
     */
    public void setText(String content) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(content);
    }

}
