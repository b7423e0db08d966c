/*
 * Response for a contact search that returns a single user.
 */
package com.welnenix.im.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * The one user found: {result: {email, headerImage, nickname, userName, userId}}.
 */
public class SearchContactResponse extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String email;
        private String headerImage;
        /**
         * The key here is "nickname" in lower case; the field name must match the JSON key
         * exactly.
         */
        private String nickname;
        private String userName;
        /**
         * userId and userName are separate fields.
         */
        private String userId;

        public String getEmail() {
            return email;
        }

        public String getHeaderImage() {
            return headerImage;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
