/*
 * Holds paging values for unread messages as nullable strings, both starting null.
 */
package com.welnenix.mine.model.net.request

/**
 * 分页，未读信息
 */
class UnreadSysMsgRequest {
    /**
     * pageNum : 1
     * pageSize : 4
     */
    var pageNum: String? = null
    var pageSize: String? = null
}
