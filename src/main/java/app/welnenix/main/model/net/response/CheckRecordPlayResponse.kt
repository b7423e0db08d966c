/*
 * Parsed reply; result is nullable and its five strings may be null, while userType starts at 0,
 * which is not the teacher value.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult

/**
 * Live room sign-in data for one lesson; userType 1 enters as teacher.
 */
class CheckRecordPlayResponse : BaseResult() {
    val result: ResultBean? = null

    class ResultBean {
        val sign: String? = null
        val roomId: String? = null
        val userAvatar: String? = null
        val userName: String? = null
        val userNum: String? = null
        val userType: Int = 0
    }
}
