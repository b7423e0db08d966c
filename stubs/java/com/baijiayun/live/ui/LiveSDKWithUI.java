// Stand-in for the Baijiayun live-class SDK entry (BJLiveUI LiveSDKWithUI): takes the room and the user, renders nothing.
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

public class LiveSDKWithUI {

    public static void enterRoom(Context context, boolean isAudition, long roomId, String sign,
                                 LiveRoomUserModel user, LiveSDKEnterRoomListener listener) {
    }

    public static class LiveRoomUserModel {
        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType) {
        }
    }

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }
}
