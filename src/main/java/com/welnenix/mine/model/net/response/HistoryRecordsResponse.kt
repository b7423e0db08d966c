/*
 * Groups history entries by date, with each History holding year, month and day as text plus its
 * own list of HistoryEntity.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class HistoryRecordsResponse : BaseResult() {
    var result: HistoryRecords? = null

    class HistoryRecords {
        var total: String? = null
        /**
         * These lists start empty rather than null.
         */
        var list: ArrayList<History>? = ArrayList<History>()
    }

    class History {
        var year: String = "0"
        var month: String = "0"
        var day: String = "0"
        var list: ArrayList<HistoryEntity>? = ArrayList()
    }
}
