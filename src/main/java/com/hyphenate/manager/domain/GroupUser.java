/*
 * Holds one group as the server lists it, the type used for the entries of GroupListResponse's
 * lists, together with keys for sorting an alphabetical list. The server fields and the three
 * pinyin keys are only ever set through setters, and nothing here derives one from another. A
 * caller that builds the list must fill initialLetter, namePY and nameLetterPY itself. The one
 * computed answer is isActivityGroup, which is read from activityId.
 */
package com.hyphenate.manager.domain;

import android.text.TextUtils;

/**
 * A group as the server sends it, plus the list it is shown in (groupType) and its pinyin keys.
 */
public class GroupUser {

    private String id;
    private String name;
    private String icon;
    /**
     * A second id kept beside id; GroupInfoRequest sends this one, not id.
     */
    private String easemobGroupId;
    private String adminId;
    private String type;
    private String groupType;
    private String initialLetter;
    private String namePY;
    private String nameLetterPY;
    private String permissionType;
    private String activityId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getNamePY() {
        return namePY;
    }

    public void setNamePY(String namePY) {
        this.namePY = namePY;
    }

    public String getNameLetterPY() {
        return nameLetterPY;
    }

    public void setNameLetterPY(String nameLetterPY) {
        this.nameLetterPY = nameLetterPY;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * A group that belongs to an activity (course).
     */
    public boolean isActivityGroup() {
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank activityId gives
        // false; any non-empty id, such as "a1", gives true.
        return !TextUtils.isEmpty(activityId);
    }
}
