/*
 * Holds num, the activity count an activity list request asks for.
 */
package app.welnenix.main.model.net.request

class ActivityListRequest(
    var num: Int?
)
