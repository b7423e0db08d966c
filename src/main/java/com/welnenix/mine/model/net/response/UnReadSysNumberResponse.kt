/*
 * Carries a single integer count in result, defaulting to zero.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class UnReadSysNumberResponse : BaseResult() {
    var result: Int = 0
}
