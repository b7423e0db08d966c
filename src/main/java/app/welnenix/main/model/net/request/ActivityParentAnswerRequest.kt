/*
 * Mutable body whose three fields all start at 0 until the caller sets them.
 */
package app.welnenix.main.model.net.request

/**
 * Request body for one page of top-level comments on activity answer id.
 */
class ActivityParentAnswerRequest {
    var id: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
}
