/*
 * Request model that holds a single activity-details id string; it does no validation, so a null
 * id passes through.
 */
package com.welnenix.category.model.net.request;

public class CourseCheckLivePlayRequest {
    private String activityDetailsId;      //课程Id

    public String getActivityDetailsId() {
        return activityDetailsId;
    }

    public void setActivityDetailsId(String activityDetailsId) {
        this.activityDetailsId = activityDetailsId;
    }
}
