/*
 * Wraps one comment record beneath BaseResult, and every field of that record is a nullable
 * String, including score and the ids.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

class CommentResponse : BaseResult() {
    /**
     * Stays null until assigned, so readers must null-check it before touching the record.
     */
    var result: CommentResult? = null

    class CommentResult {
        var activityDetailsId: String? = null
        var activityId: String? = null
        var commentTime: String? = null
        var content: String? = null
        var id: String? = null
        var parentId: String? = null
        var replyNickname: String? = null
        var replyUserId: String? = null
        var score: String? = null
        var userId: String? = null
    }
}
