/*
 * Static accessors for per-user settings stored through BasePreferences: the chat password,
 * account, token, report list type, Wi-Fi flag, area code, clarity and the serialized user
 * profile. Each getter supplies its own default, so an unset key yields "", false, "+86" or
 * CLARITY_SD. Saving the profile also stores its token, and clearing the cached user info removes
 * only the token.
 */
package com.welnenix.component.common;

import android.text.TextUtils;

import com.welnenix.component.base.BasePreferences;
import com.welnenix.component.common.entity.UserInfoEntity;

import java.io.UnsupportedEncodingException;

public class UserPreferences extends BasePreferences {

    /**
     * Key名
     */
    public static final String KEY_USER_INFO = "user_info";
    public static final String KEY_USER_ACCOUNT = "user_account";
    public static final String KEY_EM_PWD = "em_pwdR";
    public static final String KEY_TOKEN = "key_token";

    public static final String KEY_REPORT_LIST_TYPE = "reportType";//列表

    public static final String KEY_SETTING_WIFI = "watch_wifi";//wifi

    public static final String KEY_AREA_CODE = "area_code";//地区

    public static final String KEY_SETTING_CLARITY = "clarity";//清晰度

    //保存环信密码
    public static void putEMPwd(String value) {
        put(KEY_EM_PWD, value);
    }

    public static String getEMPwd() {
        // The cast to String succeeds only if this key was written with a String value.
        return (String) get(KEY_EM_PWD, "");
    }

    /**
     * 保存用户信息
     */
    public static void putUserInfo(UserInfoEntity info) {
        try {
            // The profile is written before the token. If serializing throws, the token is left
            // unchanged and the error is only printed. A null info also fails inside this try
            // block and is swallowed.
            putSerialize(KEY_USER_INFO, info);
            // 保存token
            putToken(info.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    public static UserInfoEntity getUserInfo() {
        try {
            // If reading fails with an encoding error, an empty UserInfoEntity is returned instead
            // of the exception.
            return (UserInfoEntity) getSerialize(KEY_USER_INFO, UserInfoEntity.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new UserInfoEntity();
    }

    public static void putToken(String value) {
        put(KEY_TOKEN, value);
    }

    public static String getToken() {
        return (String) get(KEY_TOKEN, "");
    }

    public static void putAccount(String value) {
        put(KEY_USER_ACCOUNT, value);
    }

    public static String getAccount() {
        return (String) get(KEY_USER_ACCOUNT, "");
    }

    public static void putReportListType(String value) {
        put(KEY_REPORT_LIST_TYPE, value);
    }

    public static String getReportListType() {
        return (String) get(KEY_REPORT_LIST_TYPE, "");
    }

    public static void putWIFI(boolean isWiFi){
        put(KEY_SETTING_WIFI,isWiFi);
    }

    public static boolean getWIFI(){
        // The default is boxed as a Boolean, so the cast works only if this key holds a Boolean.
        return (boolean) get(KEY_SETTING_WIFI,false);
    }

    public static void putAreaCode(String areaCode){
        put(KEY_AREA_CODE,areaCode);
    }

    public static String getAreaCode(){
        return (String) get(KEY_AREA_CODE,"+86");
    }

    public static void putClarity(int clarity){
        put(KEY_SETTING_CLARITY,clarity);
    }

    public static int getClarity(){
        // An unset clarity reads as CLARITY_SD, which is 1001.
        return (int) get(KEY_SETTING_CLARITY, Constants.CLARITY_SD);
    }

    public static boolean isTokenEmpty(){
        // Null and empty strings both count as empty, and getToken itself returns "" when nothing
        // is stored.
        if (TextUtils.isEmpty(getToken())) {
            return true;
        }else {
            return false;
        }
    }

    public static void clearToken(){
        remove(KEY_TOKEN);
    }

    public static void clearCacheUserInfo(){
        // Only the token is removed; the serialized profile under KEY_USER_INFO stays stored.
        clearToken();
    }
}
