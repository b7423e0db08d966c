/*
 * Mutable body; parentId stays null and both page fields 0 until set.
 */
package app.welnenix.main.model.net.request

/**
 * Request body for one page of replies under the comment parentId.
 */
class ActivityCommentRequest {
    var parentId: String? = null
    var pageNum: Int = 0
    var pageSize: Int = 0
}
