/*
 * Models a paged list of collection entries, where CollectionMine carries a total, a page count
 * and a nullable list of Collection items.
 */
package com.welnenix.mine.model.net.response

import com.welnenix.component.base.BaseResult

class CollectionMineResponse : BaseResult() {
    var result: CollectionMine? = null

    class CollectionMine {
        /**
         * total is text while pages is an Int, so comparing the two needs a conversion first.
         */
        var total: String? = null
        var pages: Int = 0
        var list: ArrayList<Collection>? = null
    }

    // Fields are filled by the JSON parser; only finishTime is writable from code.
    class Collection {
        var cover: String? = null
            private set
        var date: String? = null
            private set
        var period: Double = 0.0
            private set
        var id: String? = null
            private set
        var couponId: String? = null
            private set
        var title: String? = null
            private set
        /**
         * finishTime starts empty, and its public setter lets callers assign it after the object
         * is built.
         */
        var finishTime: String = ""
        var nickname: String? = null
            private set
        var userId: Int = 0
            private set
        var viewRecord: Int = 0
            private set
        /**
         * score and viewMoney are val with default "0", so no code can reassign them; both hold
         * numbers as text.
         */
        val score: String = "0"
        val viewMoney: String = "0"
        var maxAppointmentNumber: Int = 0
            private set
        var appointmentNumber: Int = 0
            private set
        var activityDetailsCount: Int = 0
            private set
        var appointmentStartTime: String? = null
            private set
        var appointmentEndTime: String? = null
            private set
        var activityPeriod: Int = 0
            private set
        var depositByPart: Int = 0
            private set
        var playTypeId: Int = 0
            private set
    }
}
