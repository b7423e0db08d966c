/*
 * Reply with coupons nested as result.list; result or list may be null.
 */
package com.welnenix.component.net.response

import com.welnenix.component.base.BaseResult

class CouponMineResponse : BaseResult() {
    var result: CouponList? = null

    class CouponList {
        var list: ArrayList<Coupon>? = null
    }

    class Coupon
}
