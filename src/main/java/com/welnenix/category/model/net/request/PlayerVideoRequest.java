/*
 * Serializable request model with a single activity-details id. PlayerVideoPresenter builds it for
 * both the pre-play check and the play-address call.
 */
package com.welnenix.category.model.net.request;

import java.io.Serializable;

public class PlayerVideoRequest implements Serializable{
    private String activityDetailsId;

    public String getActivityDetailsId() {
        return activityDetailsId;
    }

    public void setActivityDetailsId(String activityDetailsId) {
        this.activityDetailsId = activityDetailsId;
    }
}
