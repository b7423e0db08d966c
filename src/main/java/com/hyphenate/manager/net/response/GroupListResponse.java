/*
 * Parses the group-lists reply into three buckets that share one GroupsBean type, each holding
 * GroupUser entries directly.
 */
package com.hyphenate.manager.net.response;

import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.component.base.BaseResult;

import java.util.ArrayList;

/**
 * {result: {myClassMate: {list: [...]}, myStudent: {list: [...]}, myGroup: {list: [...]}}}.
 */
public class GroupListResponse extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Any bucket missing from the reply stays null, so test each getter before reading its list.
     */
    public static class ResultBean {
        private GroupsBean myClassMate;
        private GroupsBean myStudent;
        private GroupsBean myGroup;

        public GroupsBean getMyClassMate() {
            return myClassMate;
        }

        public GroupsBean getMyStudent() {
            return myStudent;
        }

        public GroupsBean getMyGroup() {
            return myGroup;
        }
    }

    public static class GroupsBean {
        private ArrayList<GroupUser> list;

        /**
         * An entry does not record its bucket; only the getter it was reached through tells it.
         */
        public ArrayList<GroupUser> getList() {
            return list;
        }
    }
}
