/*
 * Carries a nullable Boolean result that is false until it is set.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class PayPwdSetResponse : BaseResult() {
    var result: Boolean? = false
}
