/*
 * Finds the views of the coupon item layout once, when the holder is created, so binding a row
 * only sets their values. The adapter uses this holder for both active rows and negative rows.
 * Every lookup is cast to a fixed type, so the inflated layout must contain each ID with a
 * matching view class, or creating the holder throws.
 */
package com.welnenix.category.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welnenix.category.R

class ActivityCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var rlRoot: RelativeLayout
    var tvCouponValuable: TextView
    var tvCouponTitle: TextView
    var tvCouponDate: TextView
    var tvCouponAvatar: ImageView
    var tvCouponCheck: ImageView

    init {
        rlRoot = itemView.findViewById<View>(R.id.rl_root_active) as RelativeLayout
        tvCouponValuable = itemView.findViewById<View>(R.id.tv_coupon_valuable) as TextView
        tvCouponTitle = itemView.findViewById<View>(R.id.tv_coupon_title) as TextView
        tvCouponDate = itemView.findViewById<View>(R.id.tv_coupon_date) as TextView
        tvCouponAvatar = itemView.findViewById<View>(R.id.iv_coupon_avatar) as ImageView
        tvCouponCheck = itemView.findViewById<View>(R.id.iv_coupon_check) as ImageView
    }
}
