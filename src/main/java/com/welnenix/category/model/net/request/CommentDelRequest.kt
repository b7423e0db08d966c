/*
 * Request naming a comment by id, plus a user id, for deletion; both start null.
 */
package com.welnenix.category.model.net.request

public class CommentDelRequest {
    var id: String? = null
    var userId: String? = null
}
