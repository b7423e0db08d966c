/*
 * Holds the current password, a new one and its repeat. All three are nullable strings starting
 * null.
 */
package com.welnenix.mine.model.net.request

class PayPwdUpdateRequest {
    //更新交易密码

    /**
     * currentPassword : 123456
     * newPassword : 654321
     * reNewPassword : 654321
     */
    var currentPassword: String? = null
    var newPassword: String? = null
    var reNewPassword: String? = null
}
