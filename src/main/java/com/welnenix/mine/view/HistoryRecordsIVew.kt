/*
 * View callbacks for browsing history: one delivers the response and an entity list together with
 * the refresh status, the other reports that there are no records for that status.
 */
package com.welnenix.mine.view

import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.response.HistoryEntity
import com.welnenix.mine.model.net.response.HistoryRecordsResponse

import java.util.ArrayList

/**
 * @FileName: HistoryRecordsIVew
 * @Description: 浏览历史
 */
interface HistoryRecordsIVew {
    fun historyRecordsList(refreshStatus: RefreshStatus, response: HistoryRecordsResponse.HistoryRecords, historyRecordsList: ArrayList<HistoryEntity>)
    fun noHistoryRecords(refreshStatus: RefreshStatus)
}
