/*
 * A centred alert with a title, a content text and two buttons. setView() looks up the views and
 * routes both button clicks to onClick(). The setters then adjust text, colour, size, visibility
 * and background per button. A click always dismisses the dialog first and then calls that
 * button's listener, if one is set.
 */
package com.welnenix.uikit.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welnenix.framework.R;

public class SimpleDialogAlert extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private TextView tv_title;
    private TextView tvContent;
    private Button btnLeft;
    private Button btnRight;
    private BtnLeftClickListener mBtnLeftClickListener;
    private BtnRightClickListener mBtnRightClickListener;
    private int mTotalLength = 20;
    private View divider;

    public SimpleDialogAlert(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // This is assigned after the super constructor has returned, so setView() cannot use it.
        this.mContext = context;
    }

    @Override
    public int layoutID() {
        return R.layout.dialog_alert_layout;
    }

    @Override
    public void setView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnLeft = (Button) findViewById(R.id.btn_simeple_dialog_left);
        btnRight = (Button) findViewById(R.id.btn_simple_dialog_right);
        divider = findViewById(R.id.left_divider_righr);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence). A call with a String argument resolves here
     * and writes into tv_title instead of the window title.
     */
    public void setTitle(String title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Forces both buttons visible, undoing any earlier hide call.
     */
    public void setBtnLeftRightText(String leftText, String rightText) {
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
    }

    public void setBtnLeftText(String leftText) {
        btnLeft.setText(leftText);
    }


    public void setBtnLeftTextColor(int color) {
        btnLeft.setTextColor(color);
    }

    public void setBtnLeftSize(float size) {
        btnLeft.setTextSize(size);
    }

    public void setBtnRightText(String rightText) {
        btnRight.setText(rightText);
    }

    public void setBtnRightTextColor(int color) {
        btnRight.setTextColor(color);
    }

    /**
     * GONE removes the divider from the layout entirely, rather than leaving an empty gap.
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    public void setBtnRightSize(float size) {
        btnRight.setTextSize(size);
    }

    public void setBtnRightBg(Drawable drawable) {
        // On versions before API 16 this does nothing, and the button keeps its existing
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnRight.setBackground(drawable);
        }
    }

    public void setRightBtnFakeBold() {
        // This changes the button's own paint, so the bold style applies to whatever text it draws
        // afterwards.
        TextPaint tp = btnRight.getPaint();
        tp.setFakeBoldText(true);
    }

    public void setBtnText(String left, String right) {
        btnLeft.setText(left);
        btnRight.setText(right);
    }

    public void setHideLeftButton() {
        btnLeft.setVisibility(View.GONE);
    }

    /**
     * Hides the left button, leaving the right one as the only action. It has the same effect as
     * setHideLeftButton().
     */
    public void setRighButtonVisible() {
        btnLeft.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_simeple_dialog_left) {
            // The dialog is dismissed before the listener runs, so the listener works with an
            // already-closing dialog. A null listener simply closes it.
            dismiss();
            if (mBtnLeftClickListener != null) {
                mBtnLeftClickListener.onClick();
            }
        } else if (id == R.id.btn_simple_dialog_right) {
            dismiss();
            if (mBtnRightClickListener != null) {
                mBtnRightClickListener.onClick();
            }
        }
    }

    public void setBtnLeftOnClickListener(BtnLeftClickListener listener) {
        this.mBtnLeftClickListener = listener;
    }

    public void setBtnRightOnClickListener(BtnRightClickListener listener) {
        this.mBtnRightClickListener = listener;
    }

    public interface BtnRightClickListener {
        void onClick();
    }

    public interface BtnLeftClickListener {
        void onClick();
    }

}
