/*
 * Wraps one score record beneath BaseResult, where result is null until set and both scores are
 * kept as nullable text.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

class GradeScoreResponse : BaseResult() {
    var result: CommentScore? = null

    class CommentScore {
        var activityId: String? = null
        var userId: String? = null
        var commentScore: String? = null
        var avgScore: String? = null
    }
}
