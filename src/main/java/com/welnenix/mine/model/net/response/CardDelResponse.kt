/*
 * Declares no fields of its own; it carries only what BaseResult defines.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class CardDelResponse : BaseResult() {

}
