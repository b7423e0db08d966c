// Stand-in for the Baijiayun video player factory (BJYPlayerSDK VideoPlayerFactory): takes the player settings, plays nothing.
package com.baijiayun.videoplayer;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;

public class VideoPlayerFactory {

    /**
     * Every setter ignores its argument, and build returns a factory holding none of the settings.
     */
    public static class Builder {
        public Builder setPreferredDefinitions(String[] definitions) { return this; }
        public Builder setSupportBackgroundAudio(boolean support) { return this; }
        public Builder setSupportLooping(boolean support) { return this; }
        public Builder setSupportBreakPointPlay(boolean support, Context context) { return this; }
        public Builder setLifecycle(Lifecycle lifecycle) { return this; }
        public VideoPlayerFactory build() { return new VideoPlayerFactory(); }
    }
}
