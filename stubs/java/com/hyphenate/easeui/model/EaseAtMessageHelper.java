// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.model.EaseAtMessageHelper): no @-mentions arrive without the IM cloud.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    /**
     * Always false here; the kit checks whether the message's mention list names this user.
     */
    public boolean isAtMeMsg(EMMessage message) {
        return false;
    }

    public void removeAtMeGroup(String groupId) {
    }
}
