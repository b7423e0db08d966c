/*
 * Body that asks for a group's members by groupId.
 */
package com.hyphenate.manager.net.request;

public class GroupMemberRequest {

    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
