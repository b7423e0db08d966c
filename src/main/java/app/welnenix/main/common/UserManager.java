/*
 * Static facade over the UserProvider resolved through ARouter at "/login/userservice/info". Each
 * method looks the provider up again on every call and keeps no cached copy. It then passes the
 * login state, the user id or the user info straight through.
 */
package app.welnenix.main.common;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.component.provider.UserProvider;

public class UserManager {
    public static boolean isLogin(){
        UserProvider userService = (UserProvider) ARouter.getInstance().build("/login/userservice/info").navigation();
        return userService.isLogin();
    }

    public static String getUserId() {
        UserProvider userService = (UserProvider) ARouter.getInstance().build("/login/userservice/info").navigation();
        return userService.getUserId();
    }

    public static UserInfoEntity getUserInfo() {
        UserProvider userService = (UserProvider) ARouter.getInstance().build("/login/userservice/info").navigation();
        return userService.getUserInfo();
    }
}
