/*
 * Parsed reply of one page: result is nullable, and its list of ActivityEntity may be null too, so
 * check both.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult
import com.welnenix.component.common.entity.ActivityEntity

/**
 * One page of my activities.
 */
class MyActivityResult : BaseResult() {
    val result: ResultBean? = null

    class ResultBean {
        val pages: Int = 0
        val list: ArrayList<ActivityEntity>? = null
    }
}
