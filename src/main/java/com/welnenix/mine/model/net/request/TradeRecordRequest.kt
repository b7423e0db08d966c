/*
 * Holds the page number and page size, both nullable strings that start null.
 */
package com.welnenix.mine.model.net.request

/**
 * 交易记录
 */

class TradeRecordRequest {

    /**
     * pageNum : 1
     * pageSize : 4
     */
    var pageNum: String? = null
    var pageSize: String? = null
}
