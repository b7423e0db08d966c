/*
 * Serializable holder of one activity detail id, with a plain getter and setter; the id stays null
 * until it is set.
 */
package app.welnenix.main.model.net.request;

import java.io.Serializable;

public class CheckLivePlayRequest implements Serializable {
    private String activityDetailsId;

    public String getActivityDetailsId() {
        return activityDetailsId;
    }

    public void setActivityDetailsId(String activityDetailsId) {
        this.activityDetailsId = activityDetailsId;
    }
}
