/*
 * Fetches the user's activity orders one page at a time. It builds a request, turns it into a JSON
 * string with Gson and sends it through MineApi, then reports success or failure to the attached
 * view along with the caller's refresh status.
 */
package com.welnenix.mine.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.MineActvityRequest;
import com.welnenix.mine.view.MineActivityIView;

public class MineActivityPresenter extends BasePresenter<MineActivityIView> {

    private Context mContext;

    public MineActivityPresenter(Context context) {
        this.mContext = context;
    }

    /***
     * 获取活动订单
     *
     * @param status 刷新状态
     * @param type 为 -1 或 0 时不按玩法类型筛选
     */
    public void reqMyActivity(RefreshStatus status, int userRole, int type, int pageNum, int pageSize) {
        String param = "";
        // Only a type other than -1 or 0 adds a play type filter. For example, type 3 sends
        // playTypeId 3, while type 0 leaves playTypeId unset.
        if (type != -1 && type != 0) {
            MineActvityRequest request = new MineActvityRequest();
            // userRole goes into the request's type field; the type parameter goes into
            // playTypeId.
            request.setType(userRole);
            request.setPageNum(pageNum);
            request.setPageSize(pageSize);
            request.setPlayTypeId(type);
            param = new Gson().toJson(request);
        } else {
            MineActvityRequest request = new MineActvityRequest();
            request.setType(userRole);
            request.setPageNum(pageNum);
            request.setPageSize(pageSize);
            param = new Gson().toJson(request);
        }

        MineApi.reqMyActivity(param).subscribe(response -> {
            if (response.isOk()) {
                getWeakView().onLoadMyActivitySuccess(status, response);
            } else {
                getWeakView().onLoadMyActivityFailed(status);
            }
        }, throwable -> {
            getWeakView().onLoadMyActivityFailed(status);
        });
    }

}
