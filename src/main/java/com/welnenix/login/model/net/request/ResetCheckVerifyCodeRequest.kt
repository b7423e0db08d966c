/*
 * Request body holding area code, local number and verification code.
 */
package com.welnenix.login.model.net.request

class ResetCheckVerifyCodeRequest {
    // 区号
    var areaNumber: String? = null
    // 手机号, 为号码去掉区号
    var device: String? = null
    // 验证码
    var verifyCode: String? = null
}
