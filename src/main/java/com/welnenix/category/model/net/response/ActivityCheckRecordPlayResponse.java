/*
 * Returned by CategoryApi.checkLivePlay. Every field except userType is text and stays null if
 * absent.
 */
package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * Live room sign-in data for one lesson; userType 1 enters as teacher.
 */
public class ActivityCheckRecordPlayResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private String sign;
        private String roomId;
        private String userAvatar;
        private String userName;
        private String userNum;
        /**
         * An int, so a reply without userType reads as 0, which is not 1 and so not the teacher
         * role.
         */
        private int userType;

        public String getSign() { return sign; }
        public String getRoomId() { return roomId; }
        public String getUserAvatar() { return userAvatar; }
        public String getUserName() { return userName; }
        public String getUserNum() { return userNum; }
        public int getUserType() { return userType; }
    }
}
