/*
 * Holds the page size and page number as nullable strings that start null.
 */
package com.welnenix.mine.model.net.request

/**
 * 获取推荐列表
 */
class RecommendationRequest {
    /**
     * pageSize : 3
     * pageNum : 1
     */
    var pageSize: String? = null
    var pageNum: String? = null
}
