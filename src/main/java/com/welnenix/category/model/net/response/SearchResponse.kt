/*
 * Wraps search results beneath BaseResult, where result holds a list of Search records and a
 * nullable Int total, and each record keeps its counts, times and money as nullable text.
 */
package com.welnenix.category.model.net.response

import com.welnenix.component.base.BaseResult

import java.util.ArrayList

class SearchResponse : BaseResult() {
    var result : SerachEntity? = null

    class SerachEntity {
        var list : ArrayList<Search> = arrayListOf()
        /**
         * This total is an Int, unlike the String total in ReplyListResponse, and it is null until
         * set, so callers cannot assume zero.
         */
        var total : Int? = null
    }

    class Search {
        var activityDetailsCount: String? = null
        var activityPeriod: String? = null
        var activityTotalTime: String? = null
        var activityType: String? = null
        var appointmentNumber: String? = null
        var appointmentStartTime: String? = null
        var collectionTimes: String? = null
        var couponId: String? = null
        var cover: String? = null
        var create_date: String? = null
        var description: String? = null
        var id: String? = null
        var maxAppointmentNumber: String? = null
        var nickname: String? = null
        var period: String? = null
        var playTypeId: String? = null
        var score: String? = null
        var title: String? = null
        var userId: String? = null
        var viewEndTime: String? = null
        var viewMoney: String? = null
        var viewRecord: String? = null
        /**
         * Unlike every other field it defaults to an empty string, so it is non-null unless a null
         * is assigned.
         */
        var finishTime: String? = ""
    }
}
