// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.EaseUI): holds the app's user lookup.
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Holds only the user lookup and needs no init call, unlike the kit.
 */
public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
