/*
 * Loads the user's collection list one page at a time, with the page size fixed at "20" and sent
 * as a string. The constructor attaches the activity as the view before caching weakView in mView,
 * so that order must be kept. Every request's subscription joins one CompositeDisposable.
 * dispose() cancels all requests still in flight, and under RxJava's rules any subscription added
 * after that is disposed at once.
 */
package com.welnenix.mine.presenter

import android.content.Context

import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.CollectionRequest
import com.welnenix.mine.ui.activity.MineCollectionActivity
import com.welnenix.mine.view.CollectionIVew

import io.reactivex.disposables.CompositeDisposable

class CollectionPresenter(context: MineCollectionActivity) :
    BasePresenter<CollectionIVew>() {
    private var mView: CollectionIVew
    private var mContext: Context
    private var mCompositeDisposable: CompositeDisposable

    init {
        attachWeakView(context)
        this.mView = weakView
        this.mContext = context
        mCompositeDisposable = CompositeDisposable()
    }

    /**
     * refreshStatus is only passed through, unchanged, to every view callback, whether the request
     * succeeds or fails.
     */
    fun mineCollections(refreshStatus: RefreshStatus, pageNum: String) {
        val collectionRequest = CollectionRequest()
        collectionRequest.pageNum = pageNum
        collectionRequest.pageSize = "20"
        val subscribe = MineApi.reqMyCollection(collectionRequest)
            .subscribe(
                {
                    // A non-ok response is reported as a failure, like a thrown error.
                    if (it.isOk) {
                        mView.mineCollectionList(refreshStatus, it)
                    } else {
                        mView.onMineCollectionFailed(refreshStatus)
                    }
                }, {
                    mView.onMineCollectionFailed(refreshStatus)
                }
            )
        // The subscription is tracked here so that dispose() can cancel it if the response has not
        // arrived yet.
        mCompositeDisposable.add(subscribe)
    }

    fun dispose() {
        mCompositeDisposable.dispose()
    }
}
