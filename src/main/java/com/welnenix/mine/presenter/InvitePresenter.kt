/*
 * Makes three invite requests, each through addSubscription with an anonymous DisposableObserver.
 * getInviteData forwards the invite summary only when the response is ok, and it ignores non-ok
 * answers and errors. getInviteList and getInviteDetailList follow one shared pattern. Each asks
 * for a page of "50". An ok response with a non-empty list goes to the view along with
 * refreshStatus. Anything else, including an error, calls nullData. The detail request reuses
 * InviteListRequest and differs only in carrying recommendId.
 */
package com.welnenix.mine.presenter

import android.content.Context

import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.InviteListRequest
import com.welnenix.mine.model.net.response.InviteDataResponse
import com.welnenix.mine.model.net.response.InviteDetailListResponse
import com.welnenix.mine.model.net.response.InviteListResponse
import com.welnenix.mine.view.InviteIVew

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

class InvitePresenter(context: Context) :
    BasePresenter<InviteIVew>() {
    private var mContext: Context = context

    private var mCompositeDisposable: CompositeDisposable =
        CompositeDisposable()

    fun getInviteData() {
        addSubscription(
            MineApi.reqInviteData(),
            object : DisposableObserver<InviteDataResponse>() {
                override fun onNext(result: InviteDataResponse) {
                    if (result.isOk) {
                        // A non-ok result gets no callback, so the view keeps whatever it showed
                        // before.
                        weakView.inviteData(result.result)
                    }
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    fun getInviteList(
        refreshStatus: RefreshStatus,
        pageNum: String
    ) {
        val request = InviteListRequest()
        request.pageNum = pageNum
        request.pageSize = "50"
        addSubscription(
            MineApi.reqInviteList(request),
            object : DisposableObserver<InviteListResponse>() {
                override fun onNext(result: InviteListResponse) {
                    // Example: an ok response whose list has 0 entries, or whose list is null,
                    // calls nullData, the same as a failure. Three entries go to inviteList.
                    if (result.isOk && result.result.list != null && result.result.list.size > 0) {
                        weakView.inviteList(refreshStatus,result.result)
                    } else {
                        // nullData takes no refreshStatus, so the view is not told whether this
                        // was a refresh or a later page.
                        weakView.nullData()
                    }
                }

                override fun onError(e: Throwable) {
                    weakView.nullData()
                }

                override fun onComplete() {}
            })
    }

    fun getInviteDetailList(
        refreshStatus: RefreshStatus,
        recommendID: String,
        pageNum: String
    ) {
        val request = InviteListRequest()
        request.pageNum = pageNum
        request.pageSize = "50"
        // recommendId is the only field that sets this request apart from the one in
        // getInviteList.
        request.recommendId = recommendID
        addSubscription(
            MineApi.reqInviteDetailList(request),
            object : DisposableObserver<InviteDetailListResponse>() {
                override fun onNext(result: InviteDetailListResponse) {
                    if (result.isOk && result.result.list != null && result.result.list.size > 0) {
                        weakView.inviteIncomeDetail(refreshStatus,result.result)
                    } else {
                        weakView.nullData()
                    }
                }

                override fun onError(e: Throwable) {
                    weakView.nullData()
                }

                override fun onComplete() {}
            })
    }
}
