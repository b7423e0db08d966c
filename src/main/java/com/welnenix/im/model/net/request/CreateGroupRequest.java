/*
 * Request body for creating a group. It is filled through setters only and has no getters, so its
 * fields are read only when the object is serialised.
 */
package com.welnenix.im.model.net.request;

import java.util.ArrayList;

/**
 * A new group: {icon, groupName, maxUsers, members, approval}.
 */
public class CreateGroupRequest {

    private String icon;
    private String groupName;
    /**
     * Held as text, not a number.
     */
    private String maxUsers;
    private ArrayList<String> members;
    /**
     * A boolean, so it defaults to false when never set.
     */
    private boolean approval;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMaxUsers(String maxUsers) {
        this.maxUsers = maxUsers;
    }

    public void setMembers(ArrayList<String> members) {
        this.members = members;
    }

    public void setApproval(boolean approval) {
        this.approval = approval;
    }
}
