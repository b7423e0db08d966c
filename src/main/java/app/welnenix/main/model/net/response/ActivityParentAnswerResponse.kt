/*
 * Parsed reply whose nullable result carries pages, total and a nullable list of
 * AnswerCommentEntity; both numbers start at 0.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult

/**
 * One page of top-level comments, with the total comment count.
 */
class ActivityParentAnswerResponse : BaseResult() {
    val result: ResultBean? = null

    class ResultBean {
        val pages: Int = 0
        val total: Int = 0
        val list: MutableList<AnswerCommentEntity>? = null
    }
}
