/*
 * Callback a view implements to receive one loaded activity-detail response.
 */
package com.welnenix.category.view;

import com.welnenix.category.model.net.response.ActivityDetailResponse;

public interface ActivityDetailIView {
    void activityDetail(ActivityDetailResponse content);
}
