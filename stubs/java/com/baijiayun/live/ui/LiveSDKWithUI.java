// Stand-in for the Baijiayun live-class SDK entry (BJLiveUI LiveSDKWithUI): takes the room and the user, renders nothing.
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

public class LiveSDKWithUI {
    /** The last room entered, its sign and user, for whoever needs to see where the app went. */
    public static long lastRoomId;
    public static String lastSign;
    public static LiveRoomUserModel lastUser;

    /**
     * The Baijiayun SDK opens the live room here; this only records the room, sign and user and
     * never calls the listener.
     */
    public static void enterRoom(Context context, boolean isAudition, long roomId, String sign,
                                 LiveRoomUserModel user, LiveSDKEnterRoomListener listener) {
        lastRoomId = roomId;
        lastSign = sign;
        lastUser = user;
    }

    public static class LiveRoomUserModel {
        public final String userName, userAvatar, userNumber;
        public final LPConstants.LPUserType userType;

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType) {
            this.userName = userName;
            this.userAvatar = userAvatar;
            this.userNumber = userNumber;
            this.userType = userType;
        }
    }

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }
}
