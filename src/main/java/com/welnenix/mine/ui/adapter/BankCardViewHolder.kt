/*
 * Holds the views of one bank card row so an adapter can set its title, type, number, background
 * and head image without searching the layout again on each bind.
 */
package com.welnenix.mine.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.hyphenate.easeui.widget.EaseImageView
import com.welnenix.mine.R

class BankCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup runs once per holder, and the inflated layout must contain every id because
     * these properties are non-null.
     */
    var llRoot: LinearLayout = itemView.findViewById(R.id.ll_card_root)
    var tvBankTitle: TextView = itemView.findViewById(R.id.tv_card_title)
    var tvBankType: TextView = itemView.findViewById(R.id.tv_card_type)
    var tvBankNumber: TextView = itemView.findViewById(R.id.tv_card_number)
    var lvCardBg: EaseImageView = itemView.findViewById(R.id.lv_card_bg)
    var lvHead:EaseImageView = itemView.findViewById(R.id.lv_head)

}
