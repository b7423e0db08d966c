/*
 * Existence-check reply on top of BaseResult; result is string-coded.
 */
package com.welnenix.login.model.net.response

import com.welnenix.component.base.BaseResult

class CheckExitResponse : BaseResult() {
    /**
     * 1：已存在，0：不存在
     */
    var result: String? = null
}
