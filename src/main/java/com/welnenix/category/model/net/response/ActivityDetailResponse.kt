/*
 * Models the server reply for one activity's details: the inherited BaseResult is extended with a
 * result holding an ActivityInfo, which in turn carries a list of ActivityDetail entries.
 * ActivityInfo implements Parcelable by writing a fixed sequence of its fields in writeToParcel
 * and reading them back in the same sequence in its Parcel constructor, which CREATOR calls. Only
 * part of ActivityInfo crosses a parcel: the ActivityDetail list and several plain fields are
 * skipped and come back at their defaults. ActivityDetail is a plain holder with no parcel
 * support.
 */
package com.welnenix.category.model.net.response

import android.os.Parcel
import android.os.Parcelable
import com.welnenix.component.base.BaseResult

class ActivityDetailResponse : BaseResult() {

    var result: ActivityInfo? = null

    /**
     * The no-argument primary constructor leaves every field at its declared default; the Parcel
     * constructor chains to it first, so any field it does not read keeps that default.
     */
    class ActivityInfo() : Parcelable {
        var id: String? = null
        var title: String? = null
        var cover: String? = null
        var score: String? = null
        var viewAuthority: String? = null
        var viewAuthorityGroupId: String? = null
        var background: String? = null
        var type: String? = null
        var term: String? = null
        var grade: String? = null
        var course: String? = null
        var roomType: String? = null
        /**
         * Nullable with a default of 0; it is written with writeValue, so a null survives a parcel
         * round trip as null rather than 0.
         */
        var limitNumber: Int? = 0
        var appointmentNumber: Int? = 0
        var isMinNumber: String? = null
        var appointmentEndTime: String? = null
        /**
         * The defaults "0.00" and "0" apply only to a freshly built object; the Parcel constructor
         * overwrites them with whatever was written, which may be null.
         */
        var viewMoney: String? = "0.00"
        var deposit: String? = "0"
        var price: String? = null
        var refundTime: String? = null
        var refundRatio: String? = null
        var coupon: String? = null
        var isAudition: String? = null
        var description: String? = null
        var headImage: String? = null
        var nickname: String? = null
        var userId: String? = null
        var viewStartTime: String? = null
        var timeLength: String? = null
        /**
         * freeStatus, goodsStatus and activityTotalTime are neither written nor read, so a copy
         * rebuilt from a parcel holds empty strings here.
         */
        var freeStatus: String = ""
        var goodsStatus: String = ""
        var activityTotalTime: String = ""
        /**
         * Must be assigned before writeToParcel runs, because reading a lateinit property that was
         * never set throws UninitializedPropertyAccessException.
         */
        lateinit var playType: String
        var activityPeriod: String? = null
        var finishTime: String? = null
        var paymentWay: String? = null
        var isBooking: Boolean? = null
        var activityDetailsCount: String? = null
        /**
         * Neither this list nor publisher is parceled; a rebuilt copy has an empty list and
         * publisher false.
         */
        var activityDetails: ArrayList<ActivityDetail> = ArrayList()
        var publisher: Boolean = false

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding, removing or
         * reordering a field on one side only shifts every later read onto the wrong value.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            title = parcel.readString()
            cover = parcel.readString()
            score = parcel.readString()
            viewAuthority = parcel.readString()
            viewAuthorityGroupId = parcel.readString()
            background = parcel.readString()
            type = parcel.readString()
            term = parcel.readString()
            grade = parcel.readString()
            course = parcel.readString()
            roomType = parcel.readString()
            // readValue returns the boxed value or null, and the safe cast yields null instead of
            // throwing on any other type.
            limitNumber = parcel.readValue(Int::class.java.classLoader) as? Int
            appointmentNumber = parcel.readValue(Int::class.java.classLoader) as? Int
            isMinNumber = parcel.readString()
            appointmentEndTime = parcel.readString()
            viewMoney = parcel.readString()
            deposit = parcel.readString()
            price = parcel.readString()
            refundTime = parcel.readString()
            refundRatio = parcel.readString()
            coupon = parcel.readString()
            isAudition = parcel.readString()
            description = parcel.readString()
            headImage = parcel.readString()
            nickname = parcel.readString()
            userId = parcel.readString()
            viewStartTime = parcel.readString()
            timeLength = parcel.readString()
            playType = parcel.readString()
            activityPeriod = parcel.readString()
            finishTime = parcel.readString()
            paymentWay = parcel.readString()
            // isBooking has three states, true, false or null, and writeValue with readValue keeps
            // all three.
            isBooking = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            activityDetailsCount = parcel.readString()
        }

        /**
         * Values are written by position with no names, so the order is the only link to the
         * Parcel constructor; flags is not used.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(title)
            parcel.writeString(cover)
            parcel.writeString(score)
            parcel.writeString(viewAuthority)
            parcel.writeString(viewAuthorityGroupId)
            parcel.writeString(background)
            parcel.writeString(type)
            parcel.writeString(term)
            parcel.writeString(grade)
            parcel.writeString(course)
            parcel.writeString(roomType)
            parcel.writeValue(limitNumber)
            parcel.writeValue(appointmentNumber)
            parcel.writeString(isMinNumber)
            parcel.writeString(appointmentEndTime)
            parcel.writeString(viewMoney)
            parcel.writeString(deposit)
            parcel.writeString(price)
            parcel.writeString(refundTime)
            parcel.writeString(refundRatio)
            parcel.writeString(coupon)
            parcel.writeString(isAudition)
            parcel.writeString(description)
            parcel.writeString(headImage)
            parcel.writeString(nickname)
            parcel.writeString(userId)
            parcel.writeString(viewStartTime)
            parcel.writeString(timeLength)
            parcel.writeString(playType)
            parcel.writeString(activityPeriod)
            parcel.writeString(finishTime)
            parcel.writeString(paymentWay)
            parcel.writeValue(isBooking)
            parcel.writeString(activityDetailsCount)
        }

        /**
         * 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
         * Android looks up to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<ActivityInfo> {
            override fun createFromParcel(parcel: Parcel): ActivityInfo {
                return ActivityInfo(parcel)
            }

            /**
             * Returns a null-filled array of the requested size.
             */
            override fun newArray(size: Int): Array<ActivityInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * One entry of ActivityInfo.activityDetails; it is not Parcelable, so it travels only in the
     * deserialized response.
     */
    class ActivityDetail {
        var appointmentEndTimeByPart: String? = null
        var appointmentNumberByPart: String? = null
        var appointmentStartTimeByPart: String? = null
        var createTime: String? = null
        var deposit: String? = null
        var id: String? = null
        var isDelete: String? = null
        /**
         * paystatus is a non-null Int defaulting to 0, while most string fields default to null
         * and status and viewRecord to empty strings.
         */
        var paystatus: Int = 0
        var priceByPart: String? = null
        var refundTimeByPart: String? = null
        var roomId: String? = null
        var sort: String? = null
        var startDate: String? = null
        var startTime: String? = null
        var timeLength: String? = null
        var viewEndTime: String? = null
        var viewMoney: String? = null
        var viewStartTime: String? = null
        var activity: String? = null
        var activityContent: String? = null
        var activityData: String? = null
        var activityIsAudition: String? = null
        var activityName: String? = null
        var activityNote: String? = null
        var status: String? = ""
        var viewRecord: String? = ""
    }
}
