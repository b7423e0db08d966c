// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.utils.EaseUserUtils): user lookup.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /**
     * Asks the app's provider; null when none is set or the user is unknown.
     */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }
}
