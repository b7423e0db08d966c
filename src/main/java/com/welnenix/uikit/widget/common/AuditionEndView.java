/*
 * A full-screen reminder view that inflates its layout and hands a click handler to the back icon.
 * It can run a three-minute countdown whose end makes the view visible. The timer is kept in a
 * field so that onDetachedFromWindow can cancel it and drop the reference. A pending timer then
 * cannot call setVisibility on a view that is no longer attached.
 */
package com.welnenix.uikit.widget.common;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welnenix.framework.R;

/**
 * 试听结束提醒文案
 */
public class AuditionEndView extends FrameLayout {

    private LiveCountAuditionCountDownTimer mLiveCountAuditionCountDownTimer;

    private ImageView lvtitleBack;

    public AuditionEndView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AuditionEndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuditionEndView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AuditionEndView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.layout_audition_end_reminder_view, this);
        lvtitleBack = findViewById(R.id.iv_title_back);
        // Because the view is clickable and focusable, it takes touches itself instead of passing
        // them to views underneath.
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Only the back icon gets this listener, so taps anywhere else on the clickable view are
     * consumed with no handler.
     */
    public void setBlackListener(View.OnClickListener onClickListener) {
        lvtitleBack.setOnClickListener(onClickListener);
    }

    /**
     * 开始试听剩余时间的定时器
     */
    public void startLiveCountTimer(boolean isTimerTask) {
        // When false, no timer is created and any earlier timer keeps running as it was.
        if(!isTimerTask) {
            return;
        }
        // 3 * 60 * 1000 = 180000 ms, ticking every 1000 ms. Only onFinish does anything, so the
        // view turns visible after three minutes.
        mLiveCountAuditionCountDownTimer = new LiveCountAuditionCountDownTimer(3 * 60 * 1000, 1000);
        mLiveCountAuditionCountDownTimer.start();
    }

    /**
     * 试听时长
     */

    private class LiveCountAuditionCountDownTimer extends CountDownTimer {

        public LiveCountAuditionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLiveCountAuditionCountDownTimer != null) {
            mLiveCountAuditionCountDownTimer.cancel();
            mLiveCountAuditionCountDownTimer = null;
        }
    }
}
