/*
 * Tells whether a user is logged in by asking the UserProvider that ARouter returns for a fixed
 * route path.
 */
package com.welnenix.uikit.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.component.provider.UserProvider;

public class UserHelper {

    /**
     * @return 登录状态
     */
    public static boolean loginStatus() {
        UserProvider userProvider = (UserProvider) ARouter.getInstance().build("/login/userservice/info").navigation();
        return userProvider.isLogin();
    }
}
