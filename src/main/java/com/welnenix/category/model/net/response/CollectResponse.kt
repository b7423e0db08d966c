/*
 * Extends BaseResult with a nullable Boolean result that starts false.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

class CollectResponse : BaseResult() {
    var result: Boolean? = false
}
