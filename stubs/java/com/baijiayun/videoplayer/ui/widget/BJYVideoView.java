// Stand-in for the Baijiayun player view (BJYVideoView): takes the video and its settings, renders and plays nothing.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.VideoPlayerFactory;

public class BJYVideoView extends FrameLayout {

    public interface OnComponentEventListener {
        void onReceiverEvent(int eventCode, Bundle bundle);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer(VideoPlayerFactory player) {
    }

    public void setComponentEventListener(OnComponentEventListener listener) {
    }

    public void setupOnlineVideoWithId(long videoId, String token, boolean encrypted) {
    }

    public void play() {
    }

    public void pause() {
    }

    public int getDuration() {
        return 0;
    }

    public void sendCustomEvent(int eventCode, Bundle bundle) {
    }

    public void onDestroy() {
    }
}
