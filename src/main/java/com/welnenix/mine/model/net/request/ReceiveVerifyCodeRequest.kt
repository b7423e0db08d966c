/*
 * Holds the area number, phone number and businessType, all nullable strings starting null.
 */
package com.welnenix.mine.model.net.request

class ReceiveVerifyCodeRequest {
    /**
     * businessType : LOGIN
     */
    var areaNumber: String? = null
    var phoneNumber: String? = null
    var businessType: String? = null
}
