/*
 * Body of a friend application: the receiving user's id and the message sent with it.
 */
package com.hyphenate.manager.net.request;

public class AddFriendsRequest {

    private String receiveApplyUserId;
    private String applyMsg;

    public void setReceiveApplyUserId(String receiveApplyUserId) {
        this.receiveApplyUserId = receiveApplyUserId;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }
}
