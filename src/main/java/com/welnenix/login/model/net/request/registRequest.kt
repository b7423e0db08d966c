package com.welnenix.login.model.net.request

/**
 * 注册请求
 *
 */
class registRequest {
    /**
     * 区号
     */
    var areaNumber: String? = null
    /**
     * 手机号
     */
    var mobile: String? = null
    /**
     * 用户密码
     */
    var password: String? = null
    /**
     * 确认密码
     */
    var confPass: String? = null
    /**
     * 昵称
     */
    var nickName: String? = null

    /**
     * 验证码
     */
    var secCode: String? = null

    /**
     * 邀请人手机号
     */
    var referrer: String? = null

}
