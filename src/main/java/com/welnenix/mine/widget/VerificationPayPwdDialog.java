/*
 * Asks for the payment password in a dialog and checks it with the server once entry is complete.
 * setView wires the close button and the input's finished callback, and show opens the keyboard. A
 * finished entry goes to MineApi.checkPaymentPassword. On success the dialog dismisses and hands
 * the coin string from setShowCoin to the registered PayPwdListener, while failures toast and
 * clear the input.
 */
package com.welnenix.mine.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.component.base.BaseAppli;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.VerifyPaypwdReuqest;
import com.welnenix.uikit.tools.KeyBoardUtils;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.FrameInputView;
import com.welnenix.uikit.widget.dialog.BaseDialog;

/**
 * 校验支付密码
 */
public class VerificationPayPwdDialog extends BaseDialog implements View.OnClickListener {
    private FrameInputView mFrameInputView;
    private PayPwdListener mPayPwdListener;
    private TextView tvCoin;
    private ImageView lvColse;
    private String showCoin;

    public interface PayPwdListener {

        void onVerifyPayPwdSuccess(String coin);

    }

    public VerificationPayPwdDialog(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    public int layoutID() {
        return R.layout.layout_verifycode_pay_pwd;
    }

    @Override
    public void setView() {
        tvCoin = findViewById(R.id.tv_coin);
        lvColse = findViewById(R.id.lv_close);
        mFrameInputView = findViewById(R.id.frame_input_view);
        lvColse.setOnClickListener(this);
        // Only inputFinished acts; the difference and equality callbacks do nothing here.
        mFrameInputView.setComparePassword(new FrameInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {

            }

            @Override
            public void onEqual(String psd) {

            }

            @Override
            public void inputFinished(String lab) {
                // Hide the keyboard before the progress dialog appears, then verify the full
                // entry.
                KeyBoardUtils.closeKeybord(mFrameInputView, getContext());
                checkPaymentPassword(lab);
            }
        });
    }

    /**
     * Keeps the raw coin for the success callback and shows it formatted with text_coin. tvCoin
     * comes from setView, so call this after the view is set up.
     */
    public void setShowCoin(String coin) {
        this.showCoin = coin;
        tvCoin.setText(getContext().getString(R.string.text_coin, coin));
    }

    @Override
    public void show() {
        super.show();
        // Open the keyboard on the input and focus it so typing can start at once.
        KeyBoardUtils.openKeybord(mFrameInputView, getContext());
        mFrameInputView.setFocusable(true);
        mFrameInputView.isFocusableInTouchMode();
        mFrameInputView.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lv_close) {
            dismiss();
        }
    }

    @SuppressLint("CheckResult")
    private void checkPaymentPassword(String password) {
        ShowUtils.showProgressDialog(getContext());
        VerifyPaypwdReuqest verifyPaypwdReuqest = new VerifyPaypwdReuqest();
        verifyPaypwdReuqest.setLabel(password);
        MineApi.checkPaymentPassword(verifyPaypwdReuqest).subscribe(response -> {
            // On success the dialog closes first, then the listener, if set, receives the stored
            // coin string.
            if (response.isOk()) {
                dismiss();
                if (mPayPwdListener != null) {
                    mPayPwdListener.onVerifyPayPwdSuccess(showCoin);
                }
            } else {
                // The server rejected the password: show its message and clear the input so the
                // user can retype.
                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), response.msg);
                mFrameInputView.cleanPsd();
            }
        }, throwable -> {
            ShowUtils.dimissProgressDialog();
            mFrameInputView.cleanPsd();
            ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), getContext().getString(R.string.common_res_text_network_err));

        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFrameInputView != null) {
            // Clear any typed digits when the dialog leaves the window so a reopened dialog starts
            // empty.
            mFrameInputView.cleanPsd();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setCheckPayPwdListener(PayPwdListener listener) {
        this.mPayPwdListener = listener;
    }
}
