/*
 * Holds one nullable user id, kept as a string that starts null.
 */
package com.welnenix.mine.model.net.request

class FollowRequest {
    //关注/取关用户

    /**
     * userId : 35
     */
    var userId: String? = null
}
