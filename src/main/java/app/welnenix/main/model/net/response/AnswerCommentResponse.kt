/*
 * Parsed reply for a new comment; result is nullable, its strings start null and the two user ids
 * start at 0. Every field is read-only.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult

/**
 * The comment just stored by the server.
 */
class AnswerCommentResponse : BaseResult() {
    val result: ResultBean? = null

    class ResultBean {
        val id: String? = null
        val answerId: String? = null
        val parentId: String? = null
        val status: String? = null
        val commentTime: String? = null
        val content: String? = null
        val replyNickname: String? = null
        val replyUserId: Int = 0
        val userId: Int = 0
    }
}
