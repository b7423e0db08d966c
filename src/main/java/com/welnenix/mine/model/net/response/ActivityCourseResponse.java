/*
 * Paged reply whose result holds the total page count and one page of ActivityEntity items.
 * Nothing in this class assigns result or list, so both stay null unless the reply fills them, and
 * callers check before use.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import com.welnenix.component.common.entity.ActivityEntity;
import java.util.ArrayList;

/**
 * 某用户发布/预约的活动 (findUserActivity)
 */
public class ActivityCourseResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int pages;
        private ArrayList<ActivityEntity> list;

        public int getPages() {
            return pages;
        }

        public ArrayList<ActivityEntity> getList() {
            return list;
        }
    }
}
