/*
 * Holds a response whose result carries one account's balance fields.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class AccountInfoResponse : BaseResult() {
    var result: AccountInfo? = null

    class AccountInfo {
        var id: String = ""
        var userId: String = ""
        /**
         * Amounts are strings here, so callers must parse them before any arithmetic.
         */
        var amount: String = ""
        var freezeAmount: String = ""
        var availableAmount: String = ""
    }
}
