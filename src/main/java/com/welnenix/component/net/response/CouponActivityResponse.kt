/*
 * Reply whose result is a list of CouponMineResponse.Coupon, null when absent.
 */
package com.welnenix.component.net.response

import com.welnenix.component.base.BaseResult

class CouponActivityResponse : BaseResult() {
    var result: ArrayList<CouponMineResponse.Coupon>? = null
}
