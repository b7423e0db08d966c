/*
 * Parsed reply whose result is a nullable ArrayList of Banner; each Banner's four strings are
 * read-only and may be null.
 */
package app.welnenix.main.model.net.response

import com.welnenix.component.base.BaseResult

/**
 * Banner ads of one site; jumpType "0" links to an activity, anything else to a web page.
 */
class BannerAdResponse : BaseResult() {
    val result: ArrayList<Banner>? = null

    class Banner {
        val jumpType: String? = null
        val jumpUrl: String? = null
        val adverstName: String? = null
        val imgUrl: String? = null
    }
}
