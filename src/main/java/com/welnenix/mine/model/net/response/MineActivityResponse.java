/*
 * Has the same shape as the user-activity reply, a page count and one page of ActivityEntity
 * items, but is its own type. pages defaults to 0 and list to null.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import com.welnenix.component.common.entity.ActivityEntity;
import java.util.ArrayList;

/**
 * 我购买过的活动 (findMyActivity)
 */
public class MineActivityResponse extends BaseResult {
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
