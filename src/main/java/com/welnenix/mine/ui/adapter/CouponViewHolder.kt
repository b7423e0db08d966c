/*
 * Holds the value, title, date, avatar and status views of one coupon row, found once by id when
 * the holder is created.
 */
package com.welnenix.mine.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welnenix.mine.R

class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    /**
     * The value text sits under the tv_coupon_valuable id.
     */
    var tvCouponValue: TextView = itemView.findViewById(R.id.tv_coupon_valuable) as TextView
    var tvCouponTitle: TextView = itemView.findViewById(R.id.tv_coupon_title) as TextView
    var tvCouponDate: TextView = itemView.findViewById(R.id.tv_coupon_date) as TextView

    var ivCouponAvatar: ImageView = itemView.findViewById(R.id.iv_coupon_avatar) as ImageView
    var ivCouponStatus: ImageView = itemView.findViewById(R.id.iv_coupon_status) as ImageView
}
