/*
 * Holds a user's profile status: images, names, a title and counters. The counters and level are
 * strings defaulting to "0".
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class UserStatusResponse : BaseResult() {
    var result: UserStatus? = null
    class UserStatus {
        var headerImage: String? = null
        var maxim: String? = null
        var title: String? = null
        var userName: String? = null
        //声望
        var popularity = "0"
        //总小时数
        var totalHours = "0"
        var followNumber = "0"
        var nickname: String? = ""
        //达人等级
        var level = "0"
        //个人背景信息
        var bgImg: String? = ""
    }
}
