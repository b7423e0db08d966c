/*
 * Fetches detail records for three kinds of transaction, recharge, consumption and withdrawal,
 * each through its own MineApi call. All three use the same TransactionDetailsRequest type but put
 * the key in a different field. Each call reports either the whole parsed response or a failure to
 * the view, and a non-ok response and a network error lead to the same failure callback.
 * Subscriptions are registered through addSubscription on the base presenter.
 */
package com.welnenix.mine.presenter;

import android.content.Context;

import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.TransactionDetailsRequest;
import com.welnenix.mine.model.net.response.ChargeDetailsResponse;
import com.welnenix.mine.model.net.response.ConsumptionDetailsResponse;
import com.welnenix.mine.model.net.response.WithdrawRecordDetailResponse;
import com.welnenix.mine.view.TransactionTecordDetailIView;

import io.reactivex.observers.DisposableObserver;

public class TransactionTecordDetailPresenter extends BasePresenter<TransactionTecordDetailIView> {
    private Context mContext;

    public TransactionTecordDetailPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * A recharge record is looked up by the id field of the request.
     */
    public void reqChargeTradeDetail(String id) {

        TransactionDetailsRequest request = new TransactionDetailsRequest();
        request.setId(id);
        addSubscription(MineApi.chargeDetails(request),
                new DisposableObserver<ChargeDetailsResponse>() {
                    @Override
                    public void onNext(ChargeDetailsResponse result) {
                        if (result.isOk()) {
                            // The whole response is passed on, so the view reads the fields it
                            // needs itself.
                            getWeakView().onChargeTradeDetailSuccess(result);
                        } else {
                            getWeakView().onChargeTradeDetailFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        getWeakView().onChargeTradeDetailFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * 消费明细详情
     *
     * @param id 消费明细
     */
    public void reqConsumptionDetail(String id) {

        // Although the parameter is called id, it is sent as orderId, the same field
        // OrderDetailPresenter uses for order detail.
        TransactionDetailsRequest request = new TransactionDetailsRequest();
        request.setOrderId(id);
        addSubscription(MineApi.consumptionDetails(request),
                new DisposableObserver<ConsumptionDetailsResponse>() {
                    @Override
                    public void onNext(ConsumptionDetailsResponse result) {
                        if (result.isOk()) {
                            // As with recharge, the full consumption response goes to the view
                            // unchanged.
                            getWeakView().onConsumptionDetailSuccess(result);
                        } else {
                            getWeakView().onConsumptionDetailFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        getWeakView().onConsumptionDetailFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * 提现明细详情
     *
     * @param detailsId 提现明细
     */
    public void reqWithdrawRecordDetail(String detailsId) {
        // The withdrawal key goes in the label field, and id and orderId stay unset.
        TransactionDetailsRequest request = new TransactionDetailsRequest();
        request.setLabel(detailsId);
        addSubscription(MineApi.withdrawRecordDetail(request),
                new DisposableObserver<WithdrawRecordDetailResponse>() {
                    @Override
                    public void onNext(WithdrawRecordDetailResponse result) {
                        if (result.isOk()) {
                            // The full withdrawal response goes to the view, which reads its own
                            // fields.
                            getWeakView().onWithdrawDetailSuccess(result);
                        } else {
                            getWeakView().onWithdrawDetailFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        getWeakView().onWithdrawDetailFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
