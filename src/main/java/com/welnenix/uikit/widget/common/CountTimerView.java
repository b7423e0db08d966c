/*
 * A countdown label: startTimer runs a CountDownTimer that rewrites the text view every second
 * with a formatted remaining time, then shows the given end text when it finishes. Only one timer
 * is kept, in mRemindCounTimer. stopTimer cancels and clears it, and detaching from the window
 * calls stopTimer so no callback updates a detached view. setText writes to the same text view
 * directly, and a running timer overwrites that text on its next tick.
 */
package com.welnenix.uikit.widget.common;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welnenix.component.utils.DateUtils;
import com.welnenix.framework.R;

/**
 * 倒计时视图
 */

public class CountTimerView extends FrameLayout {

    private TextView tvRemain;

    private RemindCounTimer mRemindCounTimer;

    public CountTimerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CountTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CountTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_count_timer_view, this);
        tvRemain = findViewById(R.id.tv_remain);
    }

    public void setText(CharSequence text) {
        tvRemain.setText(text);
    }

    /**
     * beginSecond goes to CountDownTimer as the total duration in milliseconds, so 60000 gives one
     * minute of ticks. If a timer already exists, its original duration and end text are kept, and
     * start restarts it from that full duration.
     */
    public void startTimer(long beginSecond, String endStr) {
        if (mRemindCounTimer == null) {
            mRemindCounTimer = new RemindCounTimer(beginSecond, 1000, endStr);
        }
        mRemindCounTimer.start();
    }


    public void stopTimer() {
        if (mRemindCounTimer != null) {
            mRemindCounTimer.cancel();
            // Clearing the field lets the next startTimer build a fresh timer with the new
            // arguments.
            mRemindCounTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    class RemindCounTimer extends CountDownTimer {
        private String endText;

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public RemindCounTimer(long millisInFuture, long countDownInterval, String endText) {
            super(millisInFuture, countDownInterval);
            this.endText = endText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程
            tvRemain.setText(DateUtils.getCountTimeByLong(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            tvRemain.setText(endText);
        }
    }
}
