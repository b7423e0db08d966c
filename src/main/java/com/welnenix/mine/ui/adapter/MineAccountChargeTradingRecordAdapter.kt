/*
 * Shows recharge records in a RecyclerView, one row per ListBean. Each row gets a title and icon
 * chosen by payment channel, the amount with a leading plus sign, and a status text from
 * OrderUtils. Tapping a row opens TransactionRecordDetailActivity for that record. Rows live in
 * mData: setData replaces it, addData extends it and clearData empties it, and every bind reads
 * the row at its position from that list. Only the last row hides its divider, so appending rows
 * changes which row is last; the full notify in addData rebinds them all.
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
import com.welnenix.mine.model.net.response.ChargeTradingRecordResponse
import com.welnenix.mine.ui.activity.TransactionRecordDetailActivity
import com.welnenix.mine.util.OrderUtils

/**
 * 账户-交易记录-充值账单
 */
class MineAccountChargeTradingRecordAdapter(context: Context) : RecyclerView.Adapter<ChargeTradingRecordViewHolder>() {

    /**
     * Backing rows for every count and bind. getData hands out this same list, so changes made
     * through it skip the adapter's notify calls.
     */
    private val mData = ArrayList<ChargeTradingRecordResponse.ResultBean.ListBean>()
    /**
     * Used for inflation, string lookup, Glide loads and startActivity.
     */
    private var mContext: Context = context

    init {
        setHasStableIds(true)// 必须重写 getItemId 方法
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargeTradingRecordViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_child_records_item, parent, false)
        return ChargeTradingRecordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ChargeTradingRecordViewHolder, position: Int) {
        val trade = mData[position]
        // Icons get 4dp rounded corners and a 50dp square size, each converted through
        // Utils.dp2px.
        val options = RequestOptions.bitmapTransform(RoundedCorners(Utils.dp2px(mContext, 4))).override(Utils.dp2px(mContext, 50), Utils.dp2px(mContext, 50))

        // Recharges show as credits: a payFee of 30 reads "+30".
        holder.tv_record_value.text = "+" + trade.payFee

        // Only "wechat" and "alipay" set a title and icon, and the match is case-sensitive.
        when (trade.paymentChannel) {
            "wechat" -> {
                holder.tv_record_title.text = mContext.getString(R.string.text_charge_wechat)
                Glide.with(mContext).load(R.mipmap.trading_wechat).apply(options).into(holder.iv_record_icon)
            }
            "alipay" -> {
                holder.tv_record_title.text = mContext.getString(R.string.text_charge_alipay)
                Glide.with(mContext).load(R.mipmap.trading_alipay).apply(options).into(holder.iv_record_icon)
            }
        }
        holder.tv_trading_type.text = mContext.getString(R.string.text_charge)
        holder.tv_trading_date.text = trade.createTime
        holder.tv_trading_status.text = OrderUtils.getChargeOrderStatus(trade.payStatus, mContext)
        // The listener captures this row's trade, so the detail screen gets the id of the record
        // bound here, tagged "recharge".
        holder.rl_root_active.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(mContext, TransactionRecordDetailActivity::class.java)
                intent.putExtra("orderId", trade.id)
                intent.putExtra("transactionRecordType", "recharge")
                mContext.startActivity(intent)
            }
        })

        // With 3 rows, position 2 hides its divider and positions 0 and 1 show it. The else branch
        // resets holders that were recycled from a last row.
        if (position == (mData.size - 1)) {
            holder.iv_divider.visibility = View.GONE
        } else {
            holder.iv_divider.visibility = View.VISIBLE
        }
    }

    /**
     * An empty list is ignored and the current rows stay on screen. A non-empty list replaces all
     * rows.
     */
    fun setData(list: List<ChargeTradingRecordResponse.ResultBean.ListBean>) {
        if (list.isNotEmpty()) {
            this.mData.clear()
            this.mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends a page and redraws every row, which brings back the divider of the row that was last
     * before.
     */
    fun addData(mDatas: List<ChargeTradingRecordResponse.ResultBean.ListBean>) {
        this.mData.addAll(mDatas)
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<ChargeTradingRecordResponse.ResultBean.ListBean> {
        return mData
    }

    /**
     * Empties the rows without notifying, so the screen keeps the old rows until a later notify,
     * such as the one setData or addData issues.
     */
    fun clearData() {
        this.mData.clear()
    }

    /**
     * Ids equal positions, so an id belongs to a slot, not to a record.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
