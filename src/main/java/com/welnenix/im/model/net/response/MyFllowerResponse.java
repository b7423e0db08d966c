/*
 * Response listing the users the caller follows. It is read through
 * getResult().getFollow().getList().
 */
package com.welnenix.im.model.net.response;

import com.welnenix.component.base.BaseResult;

import java.util.ArrayList;

/**
 * The users I follow: {result: {follow: {list: [FollowEntity]}}}.
 */
public class MyFllowerResponse extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private FollowBean follow;

        public FollowBean getFollow() {
            return follow;
        }
    }

    /**
     * Nested in the JSON under result, but declared as a sibling of ResultBean, not inside it.
     */
    public static class FollowBean {
        private ArrayList<FollowEntity> list;

        public ArrayList<FollowEntity> getList() {
            return list;
        }
    }
}
