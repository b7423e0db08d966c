/*
 * Response for a created group. Callers read the server record of the new group through getResult.
 */
package com.welnenix.im.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * The created group: {result: {id, icon, easemobGroupId, name, permissionType, activityId, adminId, type}}.
 */
public class CreateGroupResponse extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The server's own group id.
         */
        private String id;
        private String icon;
        /**
         * The IM group id, kept apart from id above.
         */
        private String easemobGroupId;
        private String name;
        /**
         * permissionType, activityId, adminId and type are all plain strings, passed on without
         * conversion.
         */
        private String permissionType;
        private String activityId;
        private String adminId;
        private String type;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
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

        public String getActivityId() {
            return activityId;
        }

        public String getAdminId() {
            return adminId;
        }

        public String getType() {
            return type;
        }
    }
}
