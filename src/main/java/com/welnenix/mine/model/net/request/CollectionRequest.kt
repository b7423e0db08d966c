/*
 * Holds the page number and page size for the collection list, both nullable strings starting
 * null.
 */
package com.welnenix.mine.model.net.request

class CollectionRequest {
    //获取收藏列表

    /**
     * pageNum : 1
     * pageSize : 3
     */
    var pageNum: String? = null
    var pageSize: String? = null
}
