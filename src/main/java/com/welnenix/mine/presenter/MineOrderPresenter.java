package com.welnenix.mine.presenter;

import android.content.Context;

import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.OrderListRequest;
import com.welnenix.mine.view.MineOrderIView;

public class MineOrderPresenter extends BasePresenter<MineOrderIView> {

    private Context mContext;

    public MineOrderPresenter(Context context) {
        this.mContext = context;
    }

    /***
     * 我的模块全部订单
     */
    public void reqMyOrderList(RefreshStatus status, String orderStatus, int pageNum) {
        OrderListRequest request = new OrderListRequest();
        request.setOrderStatus(orderStatus);
        request.setPageNum(pageNum);
        // Page size is fixed at 20, so callers paging through results should expect at most 20
        // items per page.
        request.setPageSize(20);

        // Both a non-ok response and a network error report failure with the same status, so the
        // view can end its refresh or load-more state either way. Detaching the view disposes the
        // request, so no reply reaches a closed screen.
        addSubscription(MineApi.findOrderList(request).subscribe(response -> {
            if (response.isOk()) {
                getWeakView().onLoadListOrderSuccess(status, response);
            } else {
                getWeakView().onLoadListOrderFailed(status);
            }
        }, throwable -> {
            getWeakView().onLoadListOrderFailed(status);
        }));
    }
}
