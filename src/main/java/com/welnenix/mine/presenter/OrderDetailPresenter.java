/*
 * Loads one order's detail by id through MineApi and passes the parsed response to the attached
 * view; the subscription is registered with the base presenter through addSubscription.
 */
package com.welnenix.mine.presenter;

import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.TransactionDetailsRequest;
import com.welnenix.mine.model.net.response.OrderDetailResponse;
import com.welnenix.mine.view.OrderDetailView;

import io.reactivex.observers.DisposableObserver;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {

    /**
     * 订单详情
     *
     * @param orderId 订单id
     */
    public void reqOrderDetail(String orderId) {

        TransactionDetailsRequest request = new TransactionDetailsRequest();
        request.setOrderId(orderId);
        addSubscription(MineApi.OrderDetails(request),
                new DisposableObserver<OrderDetailResponse>() {
                    @Override
                    public void onNext(OrderDetailResponse result) {
                        // Success is judged by getSuccess rather than isOk, and a response with it
                        // false goes to onOrderDetailFailed.
                        if (result.getSuccess()) {
                            getWeakView().onOrderDetailSuccess(result);
                        } else {
                            getWeakView().onOrderDetailFailed();
                        }
                    }

                    // On a transport error neither view callback runs.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }
}
