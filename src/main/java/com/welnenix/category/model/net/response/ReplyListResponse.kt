/*
 * Wraps a page of replies beneath BaseResult, where result holds a text total plus a list and each
 * Reply carries its own and the replied-to user's details.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

import java.util.ArrayList

class ReplyListResponse : BaseResult() {
    var result: CommentResult? = null

    class CommentResult {
        var total: String? = null
        var list: ArrayList<Reply> = arrayListOf()
    }

    class Reply {
        var headerImage: String? = null
        var nickname: String? = null
        var id: String? = null
        var commentTime: String? = null
        var userId: String? = null
        var content: String? = null
        /**
         * Defaults to "0" rather than null, unlike every other field here.
         */
        var number: String? = "0"
        var replyUserId: String? = null
        var replyNickname: String? = null
        var replyContent: String? = null
    }
}
