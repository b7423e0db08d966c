/*
 * Activity message with content, parentId, reply target and score, all strings starting null.
 */
package com.welnenix.category.model.net.request

public class MsgRequest {
    var activityId: String? = null
    var content: String? = null
    var parentId: String? = null
    var replyNickname: String? = null
    var replyUserId: String? = null
    var score: String? = null
}
