/*
 * Lists system messages, each row showing the message text and its creation time as given. setData
 * replaces the rows and addData appends, both ignoring an empty list and rebinding every row.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.UnreadSysListResponse

class SysMsgAdapter(context: Context) : RecyclerView.Adapter<SysMsgHolder>() {
    private val mData = ArrayList<UnreadSysListResponse.SysMsg>()
    private val mContext: Context = context

    init {
        this.setHasStableIds(true)
    }

    /**
     * An empty list leaves the current messages shown, so this cannot clear the list to nothing.
     */
    fun setData(historyRecordsList: ArrayList<UnreadSysListResponse.SysMsg>) {
        if (historyRecordsList.size > 0) {
            mData.clear()
            mData.addAll(historyRecordsList)
            notifyDataSetChanged()
        }
    }
    fun  addData(historyRecordsList: ArrayList<UnreadSysListResponse.SysMsg>)  {
        if (historyRecordsList.size > 0) {
            mData.addAll(historyRecordsList)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SysMsgHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.activity_sys_msg_item, parent, false)
        return SysMsgHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SysMsgHolder, position: Int) {
        val msg = mData[position]
        holder.tvMsgContent.text = msg.message
        holder.tvMsgDate.text = msg.createTime
    }

    /**
     * Row ids are positions, matching setHasStableIds in init; they follow position, not message
     * identity.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
