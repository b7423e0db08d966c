/*
 * Body holding the one id sent when accepting a friend application.
 */
package com.hyphenate.manager.net.request;

public class AcceptFriendRequest {

    private String applyUserId;

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }
}
