package com.welnenix.login.model.net.request

/**
 * Login body; identifyType chooses whether credential is read as a password or a verification
 * code.
 */
class loginRequest {
    /**区号例如：86*/
    var areaNumber: String? = null

    /**手机号或者邮箱, type为phone, 但此处要求手机号不携带86,  email类似*/
    var identifier: String? = null

    /**设备密码或验证码，必填*/
    var credential: String? = null

    /**登录类型，1 - 密码 2-验证码登录 */
    var identifyType: String? = null
}
