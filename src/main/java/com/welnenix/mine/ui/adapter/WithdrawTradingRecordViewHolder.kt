/*
 * Holds the views of one withdrawal record row. They are looked up once when the holder is built,
 * so an adapter can bind each row without searching the layout again.
 */
package com.welnenix.mine.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.mine.R

/**
 * @description: 提现记录ViewHolder
 **/
class WithdrawTradingRecordViewHolder : RecyclerView.ViewHolder {

    /**
     * All ten fields are lateinit and are set only by the constructor, so they are ready as soon
     * as the holder exists.
     */
    lateinit var rl_root_active: RelativeLayout
    lateinit var rlWithDrawBanckCardIcon: RelativeLayout
    lateinit var iv_bankcard_icon: ImageView
    lateinit var iv_record_icon: ImageView
    lateinit var iv_divider: ImageView

    lateinit var tv_record_title: TextView
    lateinit var tv_record_value: TextView
    lateinit var tv_trading_type: TextView
    lateinit var tv_trading_date: TextView
    lateinit var tv_trading_status: TextView

    /**
     * The row layout must contain every id looked up here. A missing id gives null from
     * findViewById, and casting null to a non-null view type throws while the holder is being
     * created.
     */
    constructor(itemView: View) : super(itemView) {
        this.rl_root_active = itemView.findViewById<View>(R.id.rl_root_active) as RelativeLayout
        // This field is bound to the layout id rl_bank_card, not to an id matching its own name.
        this.rlWithDrawBanckCardIcon = itemView.findViewById<View>(R.id.rl_bank_card) as RelativeLayout
        this.iv_bankcard_icon = itemView.findViewById<View>(R.id.iv_bankcard_icon) as ImageView
        this.iv_record_icon = itemView.findViewById<View>(R.id.iv_record_icon) as ImageView
        this.iv_divider = itemView.findViewById<View>(R.id.iv_divider) as ImageView
        this.tv_record_title = itemView.findViewById<View>(R.id.tv_record_title) as TextView
        this.tv_record_value = itemView.findViewById<View>(R.id.tv_record_value) as TextView
        this.tv_trading_type = itemView.findViewById<View>(R.id.tv_trading_type) as TextView
        this.tv_trading_date = itemView.findViewById<View>(R.id.tv_trading_date) as TextView
        this.tv_trading_status = itemView.findViewById<View>(R.id.tv_trading_status) as TextView
    }
}
