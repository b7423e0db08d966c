/*
 * Backs a report dialog's list of report types, where any row can be toggled and the last row also
 * shows a description field. getView marks each row's status icon from a selection list kept apart
 * from the data. Each tap adds or removes that row's item and then hands the whole selection and
 * the description text to the ItemClickListener.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.component.net.response.ReportTypeResponse.ReportType
import com.welnenix.mine.R

class DialogReportAdapter() : BaseAdapter()
{

    private var inflater: LayoutInflater? = null
    private val mData = ArrayList<ReportType>()
    /**
     * Selection survives setData, which only replaces mData. Items are matched with contains and
     * remove, so by their equals.
     */
    private val mSelectedData = ArrayList<ReportType>()
    private var mItemClickListener: ItemClickListener? = null
    /**
     * Points to the description field of the row last bound at the final position. It stays null
     * until that row has been shown.
     */
    private var mDescView: EditText? = null

    private var mContext: Context? = null
    private var listener: ReplyDelListener? = null

    /**
     * This is the only path that sets inflater. An adapter built with the empty constructor throws
     * in getView at inflater!!.
     */
    constructor(c: Context, l: ReplyDelListener) : this()
    {
        this.inflater = LayoutInflater.from(c)
        this.mContext = c
        this.listener = l
    }

    fun setData(datas: ArrayList<ReportType>)
    {
        mData.clear()
        mData.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getCount(): Int
    {
        return mData.size
    }

    override fun getItem(position: Int): Any
    {
        return mData[position]
    }

    override fun getItemId(position: Int): Long
    {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        val holder: ViewHolder
        val view: View
        if (convertView == null)
        {
            holder = ViewHolder()
            view = inflater!!.inflate(R.layout.dialog_common_report_item, parent, false)!!
            holder.rlItemContent = view.findViewById(R.id.rl_item_content)
            holder.ivStatus = view.findViewById(R.id.iv_item_status)
            holder.tvContent = view.findViewById(R.id.tv_item_content)
            holder.etDesc = view.findViewById(R.id.et_report_desc)
            view.tag = holder
        }
        else
        {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Recycled rows keep the last selected state, so it is set from mSelectedData before
        // binding.
        val data = mData[position]
        holder.ivStatus!!.isSelected = mSelectedData.contains(data)
        holder.tvContent!!.text = data.type
        // Only the final row shows the description field. With four types, position 3 gets VISIBLE
        // and positions 0 to 2 get GONE, which also hides the field again on recycled rows.
        holder.etDesc!!.visibility = if (position == mData.size - 1)  View.VISIBLE else View.GONE
        if (position == mData.size - 1)
        {
            mDescView = holder.etDesc
        }

        holder.rlItemContent!!.setOnClickListener {
            // The icon's state, not the list, decides the toggle. Binding sets that state from
            // mSelectedData, so an unselected row's item is not in the list yet, and adding it
            // keeps one entry per item.
            val selected = holder.ivStatus!!.isSelected
            if (selected)
            {
                if (mSelectedData.contains(data))
                {
                    mSelectedData.remove(data)
                }
            }
            else
            {
                mSelectedData.add(data)
            }

            holder.ivStatus!!.isSelected = !selected

            if (mItemClickListener != null)
            {
                // Passes the shared list itself and the current text of the last row's description
                // field.
                mItemClickListener!!.getSelectReportList(mSelectedData, (mDescView ?: holder.etDesc!!).text.toString())
            }
        }

        return view
    }

    inner class ViewHolder
    {
        var rlItemContent: RelativeLayout? = null
        var ivStatus: ImageView? = null
        var tvContent: TextView? = null
        var etDesc: EditText? = null
    }

    interface ReplyDelListener
    {

    }

    fun setItemClickListener(itemClickListener: ItemClickListener)
    {
        mItemClickListener = itemClickListener
    }

    /**
     * Called after every toggle, with the selection list and the description text as they stand
     * after the change.
     */
    interface ItemClickListener
    {
        fun getSelectReportList(selectedData: ArrayList<ReportType>, desContent: String)
    }
}
