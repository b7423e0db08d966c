package com.welnenix.login.model.net.request

/**获取验证码请求*/
class SendSMSRequest {
    //    注册signup 登录 signin 重置密码 resetPassword
    var businessType: String? = null
    /**区号例如：86*/
    var areaNumber: String? = null
    /**查询格式：手机号*/
    var phoneNumber: String? = null
}
