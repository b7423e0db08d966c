/*
 * Holds the signed-in user's id, profile, token and salt behind getters alone. The class has no
 * setters or constructor, so its values are filled reflectively, for example by JSON parsing or by
 * Java deserialization from BasePreferences.
 */
package com.welnenix.component.common.entity;

import java.io.Serializable;

/**
 * The signed-in user, as returned by the login call and kept in preferences.
 */
public class UserInfoEntity implements Serializable {

    private String id;
    private String nickName;
    private String headerImage;
    private String mobilePhone;
    private String salt;
    private String token;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSalt() {
        return salt;
    }

    public String getToken() {
        return token;
    }
}
