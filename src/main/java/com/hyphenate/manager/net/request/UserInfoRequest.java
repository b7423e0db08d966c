/*
 * Body that asks for one user's profile by userId.
 */
package com.hyphenate.manager.net.request;

public class UserInfoRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
