/*
 * ARouter service interface over the signed-in user's data and login state, which also holds two
 * playback settings. getWIFI returns a boxed Boolean, so a caller must allow for null before
 * unboxing it.
 */
package com.welnenix.component.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.welnenix.component.common.entity.UserInfoEntity;

/**
 * User session service, served at "/login/userservice/info".
 */
public interface UserProvider extends IProvider {

    String getUserId();

    String getToken();

    void putUserInfo(UserInfoEntity userInfoEntity);

    UserInfoEntity getUserInfo();

    boolean isLogin();

    void clearToken();

    Boolean getWIFI();

    void setWIFI(boolean wifi);

    int getVideoClarity();

    void setVideoClarity(int clarity);
}
