// Stand-in for the Baijiayun player view (BJYVideoView): takes the video and its settings, renders nothing; playing runs
// a clock that reports the position each second, as the player's progress event does.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.VideoPlayerFactory;

public class BJYVideoView extends FrameLayout {

    /** The length of every video here, in seconds: there is no video cloud to tell it. */
    public static final int VIDEO_SECONDS = 30 * 60;
    /** The video set up, its token, and where the clock stands (seconds), for whoever needs to see what plays. */
    public long videoId;
    public String token;
    public int position;
    public boolean playing;
    private OnComponentEventListener listener;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position++;
            Bundle progress = new Bundle();
            progress.putInt("int_data", position);
            if (listener != null) listener.onReceiverEvent(-80020, progress);
            if (position >= VIDEO_SECONDS) playing = false;
            if (playing) clock.postDelayed(this, 1000);
        }
    };

    public interface OnComponentEventListener {
        void onReceiverEvent(int eventCode, Bundle bundle);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The player is ignored: nothing is decoded or shown.
     */
    public void initPlayer(VideoPlayerFactory player) {
    }

    public void setComponentEventListener(OnComponentEventListener listener) {
        this.listener = listener;
    }

    public void setupOnlineVideoWithId(long videoId, String token, boolean encrypted) {
        pause();
        this.videoId = videoId;
        this.token = token;
        position = 0;
    }

    public void play() {
        if (videoId == 0 || playing) return;
        playing = true;
        clock.postDelayed(tick, 1000);
    }

    public void pause() {
        playing = false;
        clock.removeCallbacks(tick);
    }

    /**
     * Any set-up video reports the fixed VIDEO_SECONDS, where the real player reports the loaded
     * video's length.
     */
    public int getDuration() {
        return videoId == 0 ? 0 : VIDEO_SECONDS;
    }

    public void sendCustomEvent(int eventCode, Bundle bundle) {
    }

    public void onDestroy() {
        pause();
    }
}
