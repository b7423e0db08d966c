/*
 * Holds paging values as nullable integers, defaulting to page number 1 and page size 20.
 */
package com.welnenix.mine.model.net.request

class HistoryRecordsRequest {
    var pageNum: Int? = 1
    var pageSize: Int? = 20
}
