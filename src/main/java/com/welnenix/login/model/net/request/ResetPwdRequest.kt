/*
 * Single-field request body; newPassword stays null until a caller sets it.
 */
package com.welnenix.login.model.net.request

class ResetPwdRequest {
    /**
     * 重置和修改密码的新密码
     */
    var newPassword: String? = null
}
