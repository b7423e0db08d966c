/*
 * Parses the friends-list reply into nested beans that mirror the JSON, so callers walk
 * getResult().getFriend().getList() to reach the friends.
 */
package com.hyphenate.manager.net.response;

import com.welnenix.component.base.BaseResult;

import java.util.ArrayList;

/**
 * {result: {friend: {list: [...]}}}.
 */
public class FriendsListResponse extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private FriendBean friend;

        public FriendBean getFriend() {
            return friend;
        }
    }

    public static class FriendBean {
        /**
         * Each level, down to this list, stays null if it is never set, so check every step.
         */
        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }
    }

    /**
     * One friend, with its id, avatar, nickName and remarksName, each null if not sent.
     */
    public static class ListBean {
        private String id;
        private String headerImage;
        private String nickName;
        private String remarksName;

        public String getId() {
            return id;
        }

        public String getHeaderImage() {
            return headerImage;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRemarksName() {
            return remarksName;
        }
    }
}
