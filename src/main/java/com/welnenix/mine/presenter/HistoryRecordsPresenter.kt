/*
 * Fetches browsing history page by page and flattens it before handing it to the view. The
 * response holds a list of groups, and each group has its own list of HistoryEntity items.
 * formatRecords copies all of those items, in order, into one flat list. The view receives that
 * list together with the raw response. Any non-ok response, empty top-level list or request error
 * ends in noHistoryRecords.
 */
package com.welnenix.mine.presenter

import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.HistoryRecordsRequest
import com.welnenix.mine.model.net.response.HistoryEntity
import com.welnenix.mine.model.net.response.HistoryRecordsResponse
import com.welnenix.mine.ui.activity.MineHistoryRecordsActivity
import com.welnenix.mine.view.HistoryRecordsIVew

class HistoryRecordsPresenter(context: MineHistoryRecordsActivity) :
    BasePresenter<HistoryRecordsIVew>() {

    private var mView: HistoryRecordsIVew

    init {
        attachWeakView(context)
        this.mView = weakView
    }

    fun historyRecords(
        refreshStatus: RefreshStatus,
        pageNum: Int,
        pageSize: Int
    ) {
        val historyRecordsRequest = HistoryRecordsRequest()
        historyRecordsRequest.pageNum = pageNum
        historyRecordsRequest.pageSize = pageSize
        MineApi.reqHistoryRecords(historyRecordsRequest).subscribe(
            {
                // Only the number of groups is checked. One group whose inner list is empty still
                // goes to formatRecords and yields an empty flat list.
                if (it.isOk &&
                    it.result!!.list!!.size > 0){
                    formatRecords(refreshStatus, it.result!!)
                } else {
                    mView.noHistoryRecords(refreshStatus)
                }
            }, {
                mView.noHistoryRecords(refreshStatus)
            }
        )
    }

    private fun formatRecords(refreshStatus: RefreshStatus, response: HistoryRecordsResponse.HistoryRecords) {
        val historyData = ArrayList<HistoryEntity>()
        // Example: two groups with 3 and 2 items become one list of 5, with the first group's
        // items first.
        for (data in response.list!!) {
            for (item in data.list!!) {
                historyData.add(item)
            }
        }
        mView.historyRecordsList(refreshStatus, response, historyData)
    }
}
