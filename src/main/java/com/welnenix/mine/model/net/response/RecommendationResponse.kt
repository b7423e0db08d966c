/*
 * Holds one page of recommendation records from a network reply: result wraps a CollectionMine,
 * whose list holds Recommendation entries. Each Recommendation can in turn carry RaUser entries.
 * All of it extends the shared BaseResult.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class RecommendationResponse: BaseResult() {
    var result: CollectionMine?= null

    class CollectionMine {
        var list: ArrayList<Recommendation>? = null
        var pages = 0
        /**
         * total is kept as a string, while pages is an integer.
         */
        var total: String? = null
    }

    class Recommendation {
        var activityDetailsCount = 0
        var activityPeriod = 0
        var appointmentEndTime: String? = null
        var appointmentNumber = 0
        var appointmentStartTime: String? = null
        var couponId: String? = null
        var cover: String? = null
        var date: String? = null
        var depositByPart = 0
        var id: String? = null
        var maxAppointmentNumber = 0
        var nickname: String? = null
        /**
         * period is a Double, unlike the other numeric fields, which are Int.
         */
        var period = 0.0
        var playTypeId = 0
        var title: String? = null
        var userId = 0
        val score = "0"
        var viewRecord = 0
        val viewMoney: String? = "0"

        /**
         * Starts as an empty list, while list in CollectionMine starts null.
         */
        var raUser = ArrayList<RaUser>()
        var finishTime = ""
        var raCreateTime = ""
    }

    class RaUser {
        var raHeaderImage = ""
        var raUserId = ""
    }
}
