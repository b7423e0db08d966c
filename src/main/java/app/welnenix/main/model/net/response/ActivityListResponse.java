/*
 * Response holding a list of activity entities in addition to the shared BaseResult fields.
 */
package app.welnenix.main.model.net.response;

import com.welnenix.component.base.BaseResult;
import com.welnenix.component.common.entity.ActivityEntity;

import java.util.ArrayList;

/**
 * 功能: 最新活动
 */

public class ActivityListResponse extends BaseResult {

    /**
     * Starts as an empty list, so getResult returns a non-null list until setResult puts something
     * else in its place.
     */
    private ArrayList<ActivityEntity> result = new ArrayList<>();

    public ArrayList<ActivityEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<ActivityEntity> result) {
        this.result = result;
    }
}
