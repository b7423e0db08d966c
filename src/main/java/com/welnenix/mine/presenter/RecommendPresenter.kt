/*
 * Loads one page of recommendations through MineApi and passes the result to the activity, which
 * is held as a weak view. The constructor attaches the view once and caches it along with the
 * context. Each mineRecommend call subscribes to the request and adds the subscription to one
 * shared CompositeDisposable, so dispose() cancels every request still in flight.
 */
package com.welnenix.mine.presenter

import android.content.Context

import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.RecommendationRequest
import com.welnenix.mine.ui.activity.MineRecommendActivity
import com.welnenix.mine.view.RecommendationIVew

import io.reactivex.disposables.CompositeDisposable

/**
 * 推荐活动列表
 */
class RecommendPresenter(context: MineRecommendActivity) : BasePresenter<RecommendationIVew>() {

    private val mView: RecommendationIVew
    private val mContext: Context
    private val mCompositeDisposable : CompositeDisposable = CompositeDisposable()

    init {
        attachWeakView(context)
        mView = getWeakView()
        mContext = context
    }


    /**
     * The page values are passed through as strings unchanged. A non-ok response and a stream
     * error both end in mineRecommendFailed with the same refreshStatus.
     */
    fun mineRecommend(refreshStatus: RefreshStatus, pageNum: String, pageSize: String) {
        val request = RecommendationRequest()
        request.pageNum = pageNum
        request.pageSize = pageSize
        val disposable = MineApi.reqRecommendation(request).subscribe(
                { response ->
                    if (response.isOk()) {
                        mView?.mineRecommendList(refreshStatus,response)
                    } else {
                        mView?.mineRecommendFailed(refreshStatus)

                    }
                },
                {
                    mView?.mineRecommendFailed(refreshStatus)
                })
        // Once dispose() has run, RxJava disposes anything added to this composite straight away,
        // so calls made after dispose never reach the view.
        mCompositeDisposable.add(disposable)
    }

    fun dispose() {
        mCompositeDisposable.dispose()
        mCompositeDisposable.clear()
    }
}
