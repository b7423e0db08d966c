/*
 * Mutable holder for the fields of adding a card. The card details start null, while verifyCode,
 * mobilePhone and areaNumber start as empty strings. Only mobilePhone and areaNumber are non-null
 * types.
 */
package com.welnenix.mine.model.net.request

class CardAddRequest {
    var cardNumber: String? = null
    var cardOwner: String? = null
    var bankId: String? = null
    var bankBranch: String? = null
    var cardType: String? = null
    var remarks: String? = null
    var verifyCode: String? = ""
    var mobilePhone: String = ""
    var areaNumber: String = ""
}
