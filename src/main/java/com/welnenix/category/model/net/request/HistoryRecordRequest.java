/*
 * Serializable request model that pairs an activity-details id with a duration, both kept as plain
 * strings with no parsing or checks, so their format is left to the caller.
 */
package com.welnenix.category.model.net.request;

import java.io.Serializable;

public class HistoryRecordRequest implements Serializable {
    private String activityDetailsId;
    private String duration;

    public String getActivityDetailsId() {
        return activityDetailsId;
    }

    public void setActivityDetailsId(String activityDetailsId) {
        this.activityDetailsId = activityDetailsId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
