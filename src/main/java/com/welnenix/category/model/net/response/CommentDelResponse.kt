/*
 * Extends BaseResult with only a nullable id, null until set.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

class CommentDelResponse : BaseResult() {
    var id: String? = null
}
