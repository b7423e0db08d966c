/*
 * Shows withdrawal records in a RecyclerView and picks each row's title and picture from its
 * withdrawTarget. Alipay and WeChat rows show a bundled logo in the main icon view. Card rows hide
 * that view and show the bank's logo and name in a separate card icon area. Every row also gets
 * the amount, the date and a status text from OrderUtils.getWithDrawStatus. Tapping a row opens
 * TransactionRecordDetailActivity with the type "withdraw". Unlike the other two record adapters,
 * setData here replaces the rows even when given an empty list, which clears the screen.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welnenix.component.utils.Utils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.WithdrawTradingRecordResponse
import com.welnenix.mine.ui.activity.TransactionRecordDetailActivity
import com.welnenix.mine.util.OrderUtils

/**
 * 账户-交易记录-提现账单
 */
class MineAccountWithdrawTradingRecordAdapter(context: Context) : RecyclerView.Adapter<WithdrawTradingRecordViewHolder>() {
    private val mData = ArrayList<WithdrawTradingRecordResponse.ResultBean.ListBean>()
    private var mContext: Context = context

    init {
        setHasStableIds(true)// 必须重写 getItemId 方法
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawTradingRecordViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_child_records_item, parent, false)
        return WithdrawTradingRecordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: WithdrawTradingRecordViewHolder, position: Int) {
        val trade = mData[position]
        // There are two sizes: 50dp for the wallet logos in iv_record_icon and 32dp for bank logos
        // in iv_bankcard_icon. Both use 4dp rounded corners.
        val options = RequestOptions.bitmapTransform(RoundedCorners(Utils.dp2px(mContext, 4))).override(Utils.dp2px(mContext, 50), Utils.dp2px(mContext, 50))
        val options1 = RequestOptions.bitmapTransform(RoundedCorners(Utils.dp2px(mContext, 4))).override(Utils.dp2px(mContext, 32), Utils.dp2px(mContext, 32))

        // No sign is added, unlike the "+" and "-" on charge and consume rows; the text is
        // payFee's own toString.
        holder.tv_record_value.text = trade.payFee.toString()
        holder.tv_trading_type.text = mContext.getString(R.string.text_withdraw)
        holder.tv_trading_date.text = trade.createTime
        holder.tv_trading_status.text = OrderUtils.getWithDrawStatus(trade.withdrawStatus,mContext)

        // Targets are matched in upper case: "ALIPAY", "WECHAT" and "CARD". A null or empty target
        // skips the whole block.
        if (!TextUtils.isEmpty(trade.withdrawTarget)) {
            when (trade.withdrawTarget) {
                "ALIPAY" -> {
                    // Each branch sets both icon visibilities, because a recycled holder may last
                    // have shown either a card row or a wallet row.
                    holder.rlWithDrawBanckCardIcon.visibility = View.GONE
                    holder.iv_record_icon.visibility = View.VISIBLE

                    Glide.with(mContext).load(R.mipmap.trading_alipay).apply(options).into(holder.iv_record_icon)
                    holder.tv_record_title.text = mContext.getString(R.string.text_pay_alipay)
                }
                "WECHAT" -> {
                    holder.rlWithDrawBanckCardIcon.visibility = View.GONE
                    holder.iv_record_icon.visibility = View.VISIBLE

                    Glide.with(mContext).load(R.mipmap.trading_wechat).apply(options).into(holder.iv_record_icon)
                    holder.tv_record_title.text = mContext.getString(R.string.text_pay_wechat)
                }
                "CARD" -> {
                    // Card rows swap views: the card icon area shows and the main icon hides. The
                    // title is the record's bankName rather than a string resource.
                    holder.rlWithDrawBanckCardIcon.visibility = View.VISIBLE
                    holder.iv_record_icon.visibility = View.GONE

                    Glide.with(mContext).load(trade.bankLogo).apply(options1).into(holder.iv_bankcard_icon)
                    holder.tv_record_title.text = trade.bankName
                }
            }
        }

        // With 2 rows, position 1 hides its divider and position 0 shows it.
        if (position == (mData.size - 1)) {
            holder.iv_divider.visibility = View.GONE
        } else {
            holder.iv_divider.visibility = View.VISIBLE
        }

        holder.rl_root_active.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(mContext, TransactionRecordDetailActivity::class.java)
                // The listener captures this row's trade, so the detail screen opens the record
                // bound here.
                intent.putExtra("orderId", trade.id)
                intent.putExtra("transactionRecordType", "withdraw")
                mContext.startActivity(intent)
            }
        })
    }

    /**
     * An empty list still clears the rows, and the notify then redraws an empty list.
     */
    fun setData(list: List<WithdrawTradingRecordResponse.ResultBean.ListBean>) {
        this.mData.clear()
        this.mData.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(mDatas: List<WithdrawTradingRecordResponse.ResultBean.ListBean>) {
        this.mData.addAll(mDatas)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list typed as a read-only List. It is still the same ArrayList that the
     * adapter changes.
     */
    fun getData(): List<WithdrawTradingRecordResponse.ResultBean.ListBean> {
        return mData
    }

    /**
     * Empties the rows without notifying; the screen updates on the next notify.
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
