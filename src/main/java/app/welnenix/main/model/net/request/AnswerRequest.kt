/*
 * Mutable body; userId, page number and page size all start at 0.
 */
package app.welnenix.main.model.net.request

/**
 * Request body for the replies addressed to a user, one page at a time.
 */
class AnswerRequest {
    var userId: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
}
