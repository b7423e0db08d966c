/*
 * Builds course-activity search requests from either a keyword or category filters, sends them
 * through CategoryApi, and passes successful results to the attached SearchIView; it also loads
 * the course list for a grade. getType and getOrderStr turn each sort option into a pair of
 * request fields. Both searches ask for the first page of up to 100 items and return the caller's
 * playTypeId with the list.
 */
package com.welnenix.category.presenter

import com.welnenix.category.model.entity.SearchSortEnum
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.FindCourseRequest
import com.welnenix.category.model.net.request.SearchRequest
import com.welnenix.category.ui.activity.SearchActivity
import com.welnenix.category.view.SearchIView
import com.welnenix.component.base.presenter.BasePresenter

class SearchPresenter(mContext: SearchActivity) : BasePresenter<SearchIView>() {

    init {
        // Attaching here must come before mSearchView's initializer below, because Kotlin runs
        // init blocks and property initializers in declaration order and getWeakView reads what
        // this call stored.
        attachWeakView(mContext)
    }
    private var mSearchView: SearchIView = getWeakView()
    /**
     * 根据关键字查询详情
     */
    fun searchByKey(playTypeId: String, keyWord: String, sortType: SearchSortEnum?) {
        // A blank keyword such as "  " returns before any request is made, so the view receives
        // nothing.
        if (keyWord.isBlank()) {
            return
        }
        val request = SearchRequest()
        // Only "1" and "2" are sent; any other playTypeId leaves the field unset on the request.
        if (playTypeId == "1" || playTypeId == "2") {
            request.playTypeId = playTypeId
        }
        request.pageNum = "1"
        request.pageSize = "100"
        request.keyword = keyWord
        // sortType must be non-null, since a null throws NullPointerException here; for example,
        // SORT_PRICE_DESC gives type "price" and orderStr "desc".
        request.type = getType(sortType!!)
        request.orderStr = getOrderStr(sortType)
        // The error callback is empty, so network failures, like non-ok responses, never reach the
        // view.
        CategoryApi.reqSearch("/api/v1/activity/findAllActivitysBySearch", request)
                .subscribe({ response ->
                    if (response.isOk()) {
                        mSearchView.searchResult(playTypeId, response.result!!.list)
                    }
                }, { _ -> })
    }


    /**
     * 根据分类查询详情
     */
    fun searchByItem(playTypeId: String, sortType: SearchSortEnum?, typeId: String,
                     termId: String, gradeId: String, courseID: String) {
        val request = SearchRequest()
        if (playTypeId == "1" || playTypeId == "2") {
            request.playTypeId = playTypeId
        }
        request.pageNum = "1"
        request.pageSize = "100"
        request.type = getType(sortType!!)
        request.orderStr = getOrderStr(sortType)
        request.activityTypeId = typeId
        request.activityTermId = termId
        request.activityGradeId = gradeId
        request.activityCourseId = courseID
        CategoryApi.reqSearch("/api/v1/activity/findAllActivitysBySearch", request)
                .subscribe({ response ->
                    if (response.isOk()) {
                        mSearchView.searchResult(playTypeId, response.result!!.list)
                    }
                }, { _ -> })
    }

    /**
     *  搜索 科目分类
     */
    fun searchCourseByGradeId(gradeID: String) {
        val request = FindCourseRequest()
        // The language id is fixed at "1", and the grade id is sent in the their field.
        request.languageId = "1"
        request.their = gradeID
        CategoryApi.reqFindCourseType("/api/v1/activityType/findCourseByGradeId", request)
                .subscribe({ response ->
                    if (response.isOk()) {
                        mSearchView.courseItems(response.result)
                    }
                }, { _ -> })
    }
    /**
     * Both price options map to "price", so the sort direction comes only from getOrderStr.
     */
    private fun getType(sortType: SearchSortEnum): String {
        return when (sortType) {
            SearchSortEnum.SORT_ZONGHE -> "sort" //默认
            SearchSortEnum.SORT_HOT -> "hot" //热门
            SearchSortEnum.SORT_SCORE -> "score" //评分
            SearchSortEnum.SORT_PRICE_ASC -> "price" //价格
            SearchSortEnum.SORT_PRICE_DESC -> "price"
        }
    }

    /**
     * Only the price options get a direction, "asc" or "desc"; every other option sends an empty
     * string.
     */
    private fun getOrderStr(sortType: SearchSortEnum): String {

        return when (sortType) {
            SearchSortEnum.SORT_ZONGHE -> "" //默认
            SearchSortEnum.SORT_HOT -> "" //热门
            SearchSortEnum.SORT_SCORE -> "" //评分
            SearchSortEnum.SORT_PRICE_ASC -> "asc" //价格
            SearchSortEnum.SORT_PRICE_DESC -> "desc"
        }
    }

}
