/*
 * Sign-up reply; the nested RegistRes carries the token and account fields.
 */
package com.welnenix.login.model.net.response

import com.welnenix.component.base.BaseResult

class RegistResponse : BaseResult() {
    var result: RegistRes? = null

    /**
     * Plain holder that reaches the view inside the whole response on success.
     */
    class RegistRes {
        var token: String? = null
        var id: String? = null
        var mobilePhone: String? = null
        var username: String? = null
        var email: String? = null
    }
}
