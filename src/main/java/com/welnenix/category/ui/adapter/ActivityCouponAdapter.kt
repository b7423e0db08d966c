/*
 * Fills a list by position only: rows 0–5 use the active coupon layout, row 6 uses the divider
 * layout, and later rows are marked negative but use the same item layout. The data list only sets
 * how many rows there are, since the bound text comes from the position. Each row's stable ID is
 * its position.
 */
package com.welnenix.category.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welnenix.category.R

class ActivityCouponAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mData: ArrayList<String> = ArrayList()
    private var mContext: Context? = null

    init {
        this.mContext = context
        setHasStableIds(true)
    }

    /**
     * An empty list is ignored, so the rows already shown stay on screen.
     */
    fun setData(historyRecordsList: ArrayList<String>) {
        if (historyRecordsList.size > 0) {
            mData.clear()
            mData.addAll(historyRecordsList)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            ActivityCouponAdapter.COUPON_TYPE_ACTIVE -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.activity_activity_coupon_item, parent, false)
                viewHolder = ActivityCouponViewHolder(view)
            }
            ActivityCouponAdapter.COUPON_TYPE_DIVIDER -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.activity_activity_coupon_divider, parent, false)
                viewHolder = ActivityCouponDividerViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.activity_activity_coupon_item, parent, false)
                viewHolder = ActivityCouponViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        if (holder is ActivityCouponViewHolder) {
            // The title shows the position number after two spaces, e.g. "  3" for the fourth row.
            holder.tvCouponTitle.text = "  " + position
            // Recycled holders keep their old visibility, so it is set in both branches: rows 0–5
            // show the check icon and rows from 7 on hide it.
            if (position < 6) {
                holder.tvCouponCheck.visibility = View.VISIBLE
            } else {
                holder.tvCouponCheck.visibility = View.GONE
            }
        } else if (holder is ActivityCouponDividerViewHolder) {

        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * For 8 items: positions 0–5 give ACTIVE, position 6 gives DIVIDER and position 7 gives
     * NEGATIVE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < 6) {
            ActivityCouponAdapter.COUPON_TYPE_ACTIVE
        } else if (position == 6) {
            ActivityCouponAdapter.COUPON_TYPE_DIVIDER
        } else {
            ActivityCouponAdapter.COUPON_TYPE_NEGATIVE
        }
    }

    companion object {
        const val COUPON_TYPE_ACTIVE = 0
        const val COUPON_TYPE_DIVIDER = 1
        const val COUPON_TYPE_NEGATIVE = 2

    }

}
