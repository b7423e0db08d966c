/*
 * Callbacks for loading course data. The success path receives the response's ResultBean together
 * with the RefreshStatus.
 */
package com.welnenix.mine.view;

import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.model.net.response.ActivityCourseResponse;

public interface TaPublishCourseIView {
    void onLoadDataSuccess(RefreshStatus refreshStatus, ActivityCourseResponse.ResultBean response);

    void onLoadDataFalied(RefreshStatus refreshStatus);

}
