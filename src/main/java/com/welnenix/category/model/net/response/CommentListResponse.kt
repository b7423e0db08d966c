/*
 * Models a comment list reply: result wraps a total string and a list of Comment entries. The list
 * starts empty rather than null, and each comment's number defaults to "0".
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

class CommentListResponse : BaseResult() {
    var result: CommentResult? = null

    class CommentResult {
        var total: String? = null
        var list: ArrayList<Comment> = arrayListOf()
    }

    class Comment {
        var commentTime: String? = null
        var content: String? = null
        var headerImage: String? = null
        var id: String? = null
        var nickname: String? = null
        var userId: String? = null
        var number: String? = "0"
    }
}
