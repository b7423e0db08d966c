package com.welnenix.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welnenix.login.R;

/**
 * 获取验证码按钮：点击即开始 60 秒倒计时，removeCountDown() 停止并恢复原文字
 */
public class VerifyCodeButton extends AppCompatTextView {
    private final CharSequence mIdleText;
    private CountDownTimer mTimer;

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIdleText = getText();
    }

    @Override
    public boolean performClick() {
        if (mTimer != null) {
            return false;
        }
        setEnabled(false);
        mTimer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long left) {
                setText(getContext().getString(R.string.login_verify_resend, (left + 999) / 1000));
            }

            @Override
            public void onFinish() {
                removeCountDown();
            }
        }.start();
        return super.performClick();
    }

    public void removeCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setEnabled(true);
        setText(mIdleText);
    }
}
