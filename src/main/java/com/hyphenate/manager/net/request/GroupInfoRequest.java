/*
 * Body that asks for one group's details by its easemobGroupId.
 */
package com.hyphenate.manager.net.request;

public class GroupInfoRequest {

    private String easemobGroupId;

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }
}
