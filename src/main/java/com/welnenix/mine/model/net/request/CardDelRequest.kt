/*
 * Holds the area number, phone, verify code and card id for a card deletion. The phone and code
 * are non-null and start empty.
 */
package com.welnenix.mine.model.net.request

class CardDelRequest {
    //删除银行卡

    /**
     * areaNumber : 86
     * verifyCode : 123123
     * id : 7
     */
    var areaNumber: String? = null
    var mobilePhone: String = ""
    var verifyCode: String = ""
    var id: String? = null
}
