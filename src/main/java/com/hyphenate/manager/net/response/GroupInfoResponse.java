/*
 * Parses one group's details, wrapped under result. ResultBean carries the same server fields as
 * GroupUser (id, name, icon, easemobGroupId, adminId, type, permissionType, activityId), but not
 * groupType or the pinyin keys, which GroupUser only receives through its setters.
 */
package com.hyphenate.manager.net.response;

import com.welnenix.component.base.BaseResult;

public class GroupInfoResponse extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Every field is text and stays null if not sent.
     */
    public static class ResultBean {
        private String id;
        private String adminId;
        private String icon;
        private String activityId;
        private String type;
        private String easemobGroupId;
        private String name;
        private String permissionType;

        public String getId() {
            return id;
        }

        public String getAdminId() {
            return adminId;
        }

        public String getIcon() {
            return icon;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getType() {
            return type;
        }

        public String getEasemobGroupId() {
            return easemobGroupId;
        }

        public String getName() {
            return name;
        }

        public String getPermissionType() {
            return permissionType;
        }
    }
}
