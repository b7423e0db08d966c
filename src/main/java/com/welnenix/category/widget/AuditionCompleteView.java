/*
 * Overlay with its own title bar and a cover image taken from the activity info.
 * startLiveCountTimer hides the title bar's more button and starts a five-minute countdown; when
 * it finishes, this view becomes visible. Detaching from the window cancels a pending countdown.
 */
package com.welnenix.category.widget;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welnenix.app.GlideApp;
import com.welnenix.category.R;
import com.welnenix.category.model.net.response.ActivityDetailResponse;

/**
 * 试看完成 提示view
 */
public class AuditionCompleteView extends FrameLayout {
    private ActivityTitleBar mActivityTitleBar;
    private LiveCountAuditionCountDownTimer mLiveCountAuditionCountDownTimer;
    private ImageView lvCover;

    public AuditionCompleteView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AuditionCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuditionCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AuditionCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.layout_audition_complete_reminder_view, this);
        // Focusable and clickable, so this overlay consumes the touches it receives instead of
        // letting them reach views behind it.
        setFocusable(true);
        setClickable(true);
        mActivityTitleBar = findViewById(R.id.title_bar);
        lvCover = (ImageView) findViewById(R.id.lv_cover);

    }

    /**
     * activityInfo must not be null, because its cover is read here; the title bar gets the same
     * object for sharing.
     */
    public void setShareData(ActivityDetailResponse.ActivityInfo activityInfo) {
        mActivityTitleBar.setShareData(activityInfo);
        GlideApp.with(getContext()).load(activityInfo.getCover()).into(lvCover);

    }

    public void startLiveCountTimer() {
        mActivityTitleBar.showMore(false);
        // 5 * 60 * 1000 = 300000 ms, ticking once a second; the field keeps the timer so that
        // detaching can cancel it.
        mLiveCountAuditionCountDownTimer = new LiveCountAuditionCountDownTimer(5 * 60 * 1000, 1000);
        mLiveCountAuditionCountDownTimer.start();
    }

    private class LiveCountAuditionCountDownTimer extends CountDownTimer {
        public LiveCountAuditionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ticks are ignored; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Reveals the overlay once the countdown ends.
            AuditionCompleteView.this.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops onFinish from changing the visibility of a view no longer attached to a
        // window; nulling avoids cancelling twice.
        if (null != mLiveCountAuditionCountDownTimer) {
            mLiveCountAuditionCountDownTimer.cancel();
            mLiveCountAuditionCountDownTimer=null;
        }

    }
}
