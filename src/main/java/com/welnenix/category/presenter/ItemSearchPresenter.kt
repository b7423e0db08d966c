/*
 * Loads activity types for an item-search screen. findAllType fetches every type, and findItemType
 * fetches the terms and grades for the single type id given in their. Each result goes to the view
 * only when the response is ok; otherwise the view is not called.
 */
package com.welnenix.category.presenter

import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.FindAllTypeRequest
import com.welnenix.category.model.net.request.FindItemTypeRequest
import com.welnenix.category.view.ItemSearchIView
import com.welnenix.component.base.presenter.BasePresenter

import io.reactivex.functions.Consumer

class ItemSearchPresenter(context: ItemSearchIView) : BasePresenter<ItemSearchIView>() {
    private var mItemSearchView: ItemSearchIView

    init {
        attachWeakView(context)
        mItemSearchView = context
    }

    fun findAllType() {
        val request = FindAllTypeRequest()
        // The language id is fixed at "1" for every call.
        request.languageId = "1"
        CategoryApi.reqFindAllType("/api/v1/activityType/findAllType", request)
                .subscribe(Consumer {
                    if (it.isOk()) {
                        mItemSearchView.searchAllTypeResult(it.result)
                    }

                }, Consumer {
                })
    }


    fun findItemType(their: String) {
        val request = FindItemTypeRequest()
        request.their = their
        CategoryApi.reqFindItemType("/api/v1/activityType/findTermAndGradeByTypeId", request)
                .subscribe(Consumer {
                    if (it.isOk()) {
                        // The whole response, not just its result, is passed to the view.
                        mItemSearchView.searchItemResult(it)
                    }

                }, Consumer {
                })
    }

}
