/*
 * Holds a payPwd with its repeat in rePwd, plus the phone, area number and verify code. Every
 * field is a nullable string starting null.
 */
package com.welnenix.mine.model.net.request

class PayPwdResetRequest {
    //重设交易密码
    /**
     * payPwd : 654321
     * rePwd : 654321
     * areaNumber : 1231
     * verifyCode : 21321
     */
    var payPwd: String? = null
    var rePwd: String? = null
    var mobilePhone: String? = null
    var areaNumber: String? = null
    var verifyCode: String? = null
}
