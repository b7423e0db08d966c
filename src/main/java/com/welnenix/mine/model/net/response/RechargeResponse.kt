/*
 * Holds recharge order details in result, with amount as a BigDecimal that starts at zero and the
 * other fields as empty strings.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

import java.math.BigDecimal

class RechargeResponse : BaseResult() {
    var result: RechargeInfo? = null

    class RechargeInfo() {
        var orderId: String = ""
        var paymentType: String = ""
        var finalTime: String = ""
        var amount: BigDecimal = BigDecimal.ZERO
        var title: String = ""
        var code_url: String = ""
    }

}
