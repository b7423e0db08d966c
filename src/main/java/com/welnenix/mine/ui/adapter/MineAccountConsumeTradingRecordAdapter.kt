/*
 * Shows consume records in a RecyclerView. Each row has the order title, the paid amount with a
 * minus sign, the order time, a status text and a cover image loaded through Glide. mData backs
 * every row. setData replaces it only when given a non-empty list, addData appends to it, and both
 * redraw the whole list. Tapping a row opens TransactionRecordDetailActivity with the row's
 * orderId and the type "consume".
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welnenix.component.utils.Utils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.ConsumeTradingRecordResponse
import com.welnenix.mine.ui.activity.TransactionRecordDetailActivity
import com.welnenix.mine.util.OrderUtils

/**
 * 账户-交易记录-消费账单
 */
class MineAccountConsumeTradingRecordAdapter(context: Context) : RecyclerView.Adapter<ConsumerTradingRecordViewHolder>() {

    private val mData = ArrayList<ConsumeTradingRecordResponse.ResultBean.ListBean>()
    private var mContext: Context = context

    init {
        setHasStableIds(true)// 必须重写 getItemId 方法
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsumerTradingRecordViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_child_records_item, parent, false)
        return ConsumerTradingRecordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ConsumerTradingRecordViewHolder, position: Int) {
        val trade = mData[position]
        // Fees show as debits: a minus sign is put in front of the value's own toString text, with
        // no other formatting.
        holder.tv_record_value.text ="-" + trade.paymentFee.toString()
        holder.tv_record_title.text = trade.title
        holder.tv_trading_type.text = mContext.getString(R.string.mine_account_trading_record_type_consume)
        holder.tv_trading_date.text = trade.orderTime
        // Status text comes from OrderUtils.getOrderStatus with orderStatus, unlike the charge
        // adapter, which uses getChargeOrderStatus with payStatus.
        holder.tv_trading_status.text = OrderUtils.getOrderStatus(trade.orderStatus, mContext)

        val options = RequestOptions.bitmapTransform(RoundedCorners(Utils.dp2px(mContext, 4))).override(Utils.dp2px(mContext, 50), Utils.dp2px(mContext, 50))
        // Unlike the charge adapter, the icon is the record's cover URL rather than a bundled
        // image. It uses the same 4dp corners and 50dp size.
        Glide.with(mContext).load(trade.cover).apply(options).into(holder.iv_record_icon)

        // Only the final row drops its divider. Every other row sets it visible again, because
        // holders are reused.
        if (position == (mData.size - 1)) {
            holder.iv_divider.visibility = View.GONE
        } else {
            holder.iv_divider.visibility = View.VISIBLE
        }

        holder.rl_root_active.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(mContext, TransactionRecordDetailActivity::class.java)
                // The detail screen gets orderId here, whereas the charge and withdraw adapters
                // pass id.
                intent.putExtra("orderId", trade.orderId)
                intent.putExtra("transactionRecordType", "consume")
                mContext.startActivity(intent)
            }
        })
    }

    /**
     * An empty list leaves the existing rows as they are.
     */
    fun setData(list: List<ConsumeTradingRecordResponse.ResultBean.ListBean>) {
        if (list.isNotEmpty()) {
            this.mData.clear()
            this.mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun addData(mDatas: List<ConsumeTradingRecordResponse.ResultBean.ListBean>) {
        this.mData.addAll(mDatas)
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<ConsumeTradingRecordResponse.ResultBean.ListBean> {
        return mData
    }

    /**
     * Clears the rows without a notify call, so the old rows stay drawn until the next notify.
     */
    fun clearData() {
        this.mData.clear()
    }

    /**
     * Ids equal positions, so an id follows the slot, not the record.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
