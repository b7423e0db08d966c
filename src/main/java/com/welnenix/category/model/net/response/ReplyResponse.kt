/*
 * Wraps the single reply record beneath BaseResult, and its fields are the same as those of
 * CommentResponse.CommentResult in a different order, all nullable Strings.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

class ReplyResponse : BaseResult() {

    var result: ReplyResult? = null

    class ReplyResult {
        var id: String? = null
        var content: String? = null
        var commentTime: String? = null
        var parentId: String? = null
        var userId: String? = null
        var replyUserId: String? = null
        var replyNickname: String? = null
        var score: String? = null
        var activityDetailsId: String? = null
        var activityId: String? = null
    }
}
