/*
 * Holds the page size, the page number and a recommendId, all nullable strings that start null.
 */
package com.welnenix.mine.model.net.request

class InviteListRequest {
    /**
     * pageSize : 10
     * pageNum : 1
     * recommendId : 317
     */
    var pageSize: String? = null
    var pageNum: String? = null
    var recommendId: String? = null
}
