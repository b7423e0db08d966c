/*
 * Holds the child views of one trading record row. Each is looked up once when the holder is
 * built, so binding can set the icon, title, value, type, date and status directly.
 */
package com.welnenix.mine.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.mine.R

/**
 * Each field expects its id with this exact view type, including an ImageView for the divider. A
 * mismatch makes the cast throw when the holder is created.
 */
class ConsumerTradingRecordViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
{
    var rl_root_active: RelativeLayout = itemView.findViewById(R.id.rl_root_active) as RelativeLayout
    var iv_record_icon: ImageView = itemView.findViewById(R.id.iv_record_icon) as ImageView
    var iv_divider: ImageView = itemView.findViewById(R.id.iv_divider) as ImageView
    var tv_record_title: TextView = itemView.findViewById(R.id.tv_record_title) as TextView
    var tv_record_value: TextView = itemView.findViewById(R.id.tv_record_value) as TextView
    var tv_trading_type: TextView = itemView.findViewById(R.id.tv_trading_type) as TextView
    var tv_trading_date: TextView = itemView.findViewById(R.id.tv_trading_date) as TextView
    var tv_trading_status: TextView = itemView.findViewById(R.id.tv_trading_status) as TextView
}
