/*
 * Loads one page of 20 entries for a play type id and passes the result list, or a failure, to the
 * view with the caller's refresh state.
 */
package com.welnenix.mine.presenter;

import android.content.Context;

import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.ActivityCourseRequest;
import com.welnenix.mine.view.TaPublishCourseIView;

public class TaPublishCoursePresenter extends BasePresenter<TaPublishCourseIView> {

    private Context mContext;

    public TaPublishCoursePresenter(Context context) {
        this.mContext = context;
    }

    public void reqTaPublishCourese(RefreshStatus state,String playTypeId, int type, int pageNum) {

        ActivityCourseRequest request = new ActivityCourseRequest();
        // The play type id goes into the request's id field; type and pageNum pass through
        // unchanged.
        request.setId(playTypeId);
        request.setPageNum(pageNum);
        request.setPageSize(20);
        request.setType(type);
        // A non-ok response and a network error both call onLoadDataFalied with the same state.
        MineApi.findUserActivity(request).subscribe(response -> {
            if (response.isOk()){
                getWeakView().onLoadDataSuccess(state, response.getResult());
            }else {
                getWeakView().onLoadDataFalied(state);
            }
        }, throwable -> {
            getWeakView().onLoadDataFalied(state);
        });
    }
}
