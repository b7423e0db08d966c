/*
 * Request body asking the server to send a reset code.
 */
package com.welnenix.login.model.net.request

class ResetSendVerifyCodeRequest {
    // 区号
    var areaNumber: String? = null

    /**
     * Request kind; the code shown here leaves it null.
     */
    var type: String? = null

    // 手机号或邮箱
    var device: String? = null

}
