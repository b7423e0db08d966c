/*
 * Holds a list of system messages and their total, both null until filled. Every SysMsg field is a
 * nullable string.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class UnreadSysListResponse : BaseResult() {
    var result: UnreadSysMsg? = null

    class UnreadSysMsg {
        var list: ArrayList<SysMsg>? = null
        var total: String? = null
    }

    class SysMsg {
        var id: String? = null
        var sendAnswerId: String? = null
        var sendBlogId: String? = null
        var sendUserId: String? = null
        var status: String? = null
        var title: String? = null
        var type: String? = null
        var userId: String? = null
        /**
         * message and createTime start as empty strings, while the other fields start null.
         */
        val message: String? = ""
        val createTime: String? = ""
    }
}
