/*
 * Parses one user's profile, wrapped under result. ResultBean holds the user id, a userName, the
 * avatar and a nickname as text, each null if the reply leaves it out.
 */
package com.hyphenate.manager.net.response;

import com.welnenix.component.base.BaseResult;

public class UserInfoResponse extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String userId;
        private String userName;
        private String headerImage;
        private String nickname;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeaderImage() {
            return headerImage;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
