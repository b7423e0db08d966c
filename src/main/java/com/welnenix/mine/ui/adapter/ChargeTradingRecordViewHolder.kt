/*
 * Keeps the views of one trading record row, found once when the holder is created, so binding
 * code can set the icon, divider, title, value, type, date and status without searching again.
 */
package com.welnenix.mine.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.mine.R

class ChargeTradingRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    /**
     * Every property is non-null, so the layout passed in must contain all eight ids.
     */
    var rl_root_active: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_root_active)
    var iv_record_icon: ImageView = itemView.findViewById<ImageView>(R.id.iv_record_icon)
    var iv_divider: ImageView = itemView.findViewById<ImageView>(R.id.iv_divider)
    var tv_record_title: TextView = itemView.findViewById<TextView>(R.id.tv_record_title)
    var tv_record_value: TextView = itemView.findViewById<TextView>(R.id.tv_record_value)
    var tv_trading_type: TextView = itemView.findViewById<TextView>(R.id.tv_trading_type)
    var tv_trading_date: TextView = itemView.findViewById<TextView>(R.id.tv_trading_date)
    var tv_trading_status: TextView = itemView.findViewById<TextView>(R.id.tv_trading_status)

}
