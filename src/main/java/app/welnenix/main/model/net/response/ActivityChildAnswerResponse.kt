/*
 * Parsed reply whose result and its list are both nullable and must be checked before use; pages
 * starts at 0.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult

/**
 * One page of replies under a comment.
 */
class ActivityChildAnswerResponse : BaseResult() {
    val result: ResultBean? = null

    class ResultBean {
        val pages: Int = 0
        val list: MutableList<AnswerCommentEntity>? = null
    }
}
