/*
 * Serializable, so a whole comment can be written out and restored as one object; replyNickname
 * and childCounts are read-only, while every other field is var.
 */
package app.welnenix.main.model.net.response

import java.io.Serializable

/**
 * One comment or reply in an activity discussion.
 */
class AnswerCommentEntity : Serializable {
    var id: String? = null
    var userId: Int = 0
    var nickname: String? = null
    var content: String? = null
    var commentTime: String? = null
    var headerImage: String? = null
    var imgUrl: String? = null
    var replyContent: String? = null
    var replyUserId: Int = 0
    val replyNickname: String? = null
    val childCounts: Int = 0
}
