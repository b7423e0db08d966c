/*
 * Exposes the stored user session and playback preferences as an ARouter-discoverable UserProvider
 * registered at /login/userservice/info. It keeps no state of its own: each method forwards to a
 * static UserPreferences call, and init does nothing.
 */
package com.welnenix.login.model.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.component.provider.UserProvider;

@Route(path = "/login/userservice/info", name = "用户信息相关")
public class UserProviderImpl implements UserProvider {

    public UserProviderImpl() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public String getUserId() {
        // Reads the id from the stored user info object, so it depends on getUserInfo returning
        // one.
        return UserPreferences.getUserInfo().getId();
    }

    @Override
    public String getToken() {
        return UserPreferences.getToken();
    }

    @Override
    public void putUserInfo(UserInfoEntity userInfoEntity) {
        UserPreferences.putUserInfo(userInfoEntity);
    }

    @Override
    public UserInfoEntity getUserInfo() {
        return UserPreferences.getUserInfo();
    }

    @Override
    public boolean isLogin() {
        // Login status comes only from the token: any non-empty stored token counts as logged in.
        return !UserPreferences.isTokenEmpty();
    }

    @Override
    public void clearToken() {
        UserPreferences.clearToken();
    }

    @Override
    public Boolean getWIFI() {
        return UserPreferences.getWIFI();
    }

    @Override
    public void setWIFI(boolean wifi) {
        UserPreferences.putWIFI(wifi);
    }

    @Override
    public int getVideoClarity() {
        return UserPreferences.getClarity();
    }

    @Override
    public void setVideoClarity(int i) {
        UserPreferences.putClarity(i);
    }
}
