/*
 * Serializable holder of one activity-details id string, stored and returned unchanged without
 * checks.
 */
package com.welnenix.mine.model.net.request;

import java.io.Serializable;

public class MineLiveStatusRequest implements Serializable {
    private String activityDetailsId;//活动详情id


    public String getActivityDetailsId() {
        return activityDetailsId;
    }

    public void setActivityDetailsId(String activityDetailsId) {
        this.activityDetailsId = activityDetailsId;
    }
}
