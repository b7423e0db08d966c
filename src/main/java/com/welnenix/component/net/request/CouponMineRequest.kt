/*
 * Request fields for a coupon query; both are nullable and start unset.
 */
package com.welnenix.component.net.request

class CouponMineRequest {
    var status: Int? = null
    var activityId: String? = null
}
