/*
 * Reply whose result string is the agreement address handed to the view.
 */
package com.welnenix.login.model.net.response

import com.welnenix.component.base.BaseResult

class RegistAgreementUrlResponse : BaseResult() {
    /**
     * 注册协议地址
     */
    var result: String? = null
}
