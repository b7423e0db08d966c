/*
 * Wraps a list of Card entries in result, and that list stays null when no list is set.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class CardListResponse : BaseResult() {

    var result: ArrayList<Card>? = null

    class Card {
        var id: String? = null
        var bankCode: String? = null
        var cardType: String? = null
        var cardNumber: String? = null
        var cardOwner: String? = null
        var bankName: String? = null
        var bankLogo: String? = null
        /**
         * status is the only non-null Card field, and it defaults to 0 when absent.
         */
        var status: Int = 0
        var bankBgImg: String? = null
        var bankBranch: String? = null
    }

}
