/*
 * Gives static access to the logged-in user through the provider registered at the ARouter path
 * shown. Each call looks the provider up again and casts it to UserProvider, and the class keeps
 * no state of its own.
 */
package com.welnenix.im.model;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.component.provider.UserProvider;

/**
 * @Function: 用户信息管理
 */

public class UserManager {

    public static boolean isLogin() {
        return ((UserProvider) ARouter.getInstance().build("/login/userservice/info").navigation()).isLogin();
    }

    public static String getUserId() {
        return ((UserProvider) ARouter.getInstance().build("/login/userservice/info").navigation()).getUserId();
    }

    public static UserInfoEntity getUserInfo() {
        return ((UserProvider) ARouter.getInstance().build("/login/userservice/info").navigation()).getUserInfo();
    }

}
