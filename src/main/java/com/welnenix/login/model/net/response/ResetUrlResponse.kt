/*
 * Reply wrapping a nested holder whose only field is the reset-password address.
 */
package com.welnenix.login.model.net.response

import com.welnenix.component.base.BaseResult

class ResetUrlResponse : BaseResult() {
    var result: ResetUrl? = null

    class ResetUrl {
        var resetPwdUrl: String? = null
    }
}
