/*
 * Parsed reply of one page: result is nullable and holds pages and a nullable list of
 * AnswerEntity. AnswerEntity is Serializable so one entry can be passed on whole; its fields are
 * read-only, with numbers starting at 0 and strings at null.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult
import java.io.Serializable

/**
 * One page of the discussions the user takes part in.
 */
class AnswerResponse : BaseResult() {
    val result: ResultBean? = null

    class ResultBean {
        val pages: Int = 0
        val list: MutableList<AnswerEntity>? = null
    }

    class AnswerEntity : Serializable {
        val id: Int = 0
        val activityTitle: String? = null
        val commentTime: String? = null
        val content: String? = null
        val nickname: String? = null
        val publishTime: String? = null
        val cover: String? = null
        val replyCount: Int = 0
        val remindCount: Int = 0
        val publishUserId: String? = null
    }
}
