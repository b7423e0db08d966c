/*
 * Shows a list of coupons in a RecyclerView and styles every row by one status given at
 * construction, not by anything in each coupon. setData copies the caller's list and triggers a
 * full rebind. onCreateViewHolder inflates one row layout. onBindViewHolder then sets the text
 * colours and the status badge, and fills the amount, title, date range and a circle-cropped
 * avatar through Glide.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welnenix.component.net.response.CouponMineResponse
import com.welnenix.mine.R

/**
 * currentType should be one of the ITEM_TYPE constants; any other value matches no branch, so
 * colours and badge visibility stay as the recycled row last had them.
 */
class MineCouponAdapter(context: Context,
                        private val currentType : Int) : RecyclerView.Adapter<CouponViewHolder>() {

    /**
     * Holds its own copy of the elements passed to setData, so later changes to the caller's list
     * show only after another setData call.
     */
    private val mData = ArrayList<CouponMineResponse.Coupon>()
    private val mContext = context

    companion object {
        //优惠券的类型
        const val ITEM_TYPE_0 = 0 //未使用
        const val ITEM_TYPE_1 = 1 //已使用
        const val ITEM_TYPE_2 = 2 //已下线
    }

    init {
        // Ids come from getItemId, which returns the row position.
        setHasStableIds(true)
    }

    fun setData(list: ArrayList<CouponMineResponse.Coupon>) {
        // An empty list is ignored and the previous rows stay on screen, so this method cannot
        // clear the adapter.
        if (list.size > 0) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_child_coupon_item, parent, false)
        val viewHolder = CouponViewHolder(view)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        // position stays within 0 until mData.size because getItemCount reports mData.size.
        var coupon = mData.get(position)
        when(currentType) {
            ITEM_TYPE_0 -> {
                holder.tvCouponValue.setTextColor(mContext.resources.getColor(R.color.app_color_red))
                holder.tvCouponTitle.setTextColor(mContext.resources.getColor(R.color.app_color_txt_deep))
                holder.tvCouponDate.setTextColor(mContext.resources.getColor(R.color.app_color_txt_deep))
                holder.ivCouponStatus.visibility = View.GONE
            }
            ITEM_TYPE_1 -> {
                holder.tvCouponValue.setTextColor(mContext.resources.getColor(R.color.app_color_txt_soft))
                holder.tvCouponTitle.setTextColor(mContext.resources.getColor(R.color.app_color_txt_soft))
                holder.tvCouponDate.setTextColor(mContext.resources.getColor(R.color.app_color_txt_soft))
                holder.ivCouponStatus.visibility = View.VISIBLE
                holder.ivCouponStatus.setBackgroundResource(R.mipmap.icon_coupon_use)
            }
            ITEM_TYPE_2 -> {
                holder.tvCouponValue.setTextColor(mContext.resources.getColor(R.color.app_color_txt_soft))
                holder.tvCouponTitle.setTextColor(mContext.resources.getColor(R.color.app_color_txt_soft))
                holder.tvCouponDate.setTextColor(mContext.resources.getColor(R.color.app_color_txt_soft))
                holder.ivCouponStatus.visibility = View.VISIBLE
                holder.ivCouponStatus.setBackgroundResource(R.mipmap.icon_coupon_out)
            }
        }

        // Shrink the currency sign relative to the amount
        var spanStr = SpannableString("￥1000")
        // The span covers only index 0, the currency sign; the true flag makes 12 a dp size.
        spanStr.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.tvCouponValue.text = spanStr

        // $coupon is rendered through the Coupon's toString.
        holder.tvCouponTitle.text = "通用优惠券  =  $currentType    $coupon"
        holder.tvCouponDate.text = mContext.getString(R.string.mine_coupon_expiry_date, "2015-5-1","2019-6-1")
        // Calling into on the same ImageView cancels any earlier load on it, so a recycled row
        // does not end up with a stale image.
        Glide.with(mContext).load(mContext.resources.getString(R.string.string_test_avatar))
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.ivCouponAvatar)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
