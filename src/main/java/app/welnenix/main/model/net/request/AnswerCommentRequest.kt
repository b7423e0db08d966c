/*
 * Mutable body: id defaults to 0, while content, parentId, image and the replied-to user all start
 * null.
 */
package app.welnenix.main.model.net.request

/**
 * Request body for a new comment on activity answer id; fields left null are not sent.
 */
class AnswerCommentRequest {
    var id: Int = 0
    var content: String? = null
    var parentId: String? = null
    var imgUrl: String? = null
    var replyUserId: Int? = null
    var replyNickname: String? = null
}
