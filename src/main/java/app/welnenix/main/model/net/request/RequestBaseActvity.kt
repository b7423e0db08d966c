/*
 * Open so other requests can extend it; all three fields start at 0.
 */
package app.welnenix.main.model.net.request

/**
 * Page request for my activities: type 1 or 2, page number and size.
 */
open class RequestBaseActvity {
    var type: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
}
