/*
 * Handles the income-list request for its view. Each call first reports success to the view, which
 * closes the view's refresh and load-more indicators, and then builds a paged request for the
 * given page with 20 items per page.
 */
package com.welnenix.mine.presenter.myaccount;

import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.mine.model.net.request.HistoryRecordsRequest;
import com.welnenix.mine.view.AccountMyIncomeView;

import io.reactivex.Observer;
import io.reactivex.observers.DisposableObserver;

public class AccountMyIncomePresenter extends BasePresenter<AccountMyIncomeView> {

    private AccountMyIncomeView mView;

    public void getMyIncomeOrderListData(int mCurrentPageNum) {
        getWeakView().onRequestMyIncomeListDataSuccess();
        // The weak view above is called with no check; this separately held field is called only
        // when it is non-null.
        if (mView != null) {
            mView.onRequestMyIncomeListDataSuccess();
        }
        HistoryRecordsRequest historyRecords = new HistoryRecordsRequest();
        historyRecords.setPageNum(mCurrentPageNum);
        historyRecords.setPageSize(20);
    }

    Observer observer = new DisposableObserver<HistoryRecordsRequest>() {
        @Override
        public void onNext(HistoryRecordsRequest historyRecordsResponse) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
