/*
 * Holds a payPwd with the phone, area number and verify code, each a nullable string starting
 * null.
 */
package com.welnenix.mine.model.net.request

class PayPwdSetRequest {
    //设置交易密码

    /**
     * payPwd : 123456
     * areaNumber : 3213
     * verifyCode : 321
     */
    var payPwd: String? = null
    var mobilePhone: String? = null
    var areaNumber: String? = null
    var verifyCode: String? = null
}
