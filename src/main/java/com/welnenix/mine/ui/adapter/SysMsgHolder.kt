/*
 * Holds the text and date views of one system message row, looked up once when the holder is
 * created.
 */
package com.welnenix.mine.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.welnenix.mine.R

class SysMsgHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    var tvMsgContent:TextView=itemView.findViewById<View>(R.id.tv_msg_content) as TextView
    var tvMsgDate:TextView=itemView.findViewById<View>(R.id.tv_msg_date) as TextView
}
