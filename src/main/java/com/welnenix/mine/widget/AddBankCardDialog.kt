/*
 * Shows a bottom-anchored bank picker whose list is filled from the network. Each time the dialog
 * attaches to a window it calls MineApi.reqHeadBank and passes a successful result to
 * DialogAddCardAdapter. Tapping a row hands that row's ResultBean to the listener and closes the
 * dialog. setItemListener must be called before any row is tapped. A failed or not-ok request
 * leaves the list as it was.
 */
package com.welnenix.mine.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.response.BankInfoResponse
import com.welnenix.mine.ui.adapter.DialogReportAdapter
import com.welnenix.uikit.widget.dialog.BaseDialog

/**
 * 选择银行
 */
class AddBankCardDialog(context: Context?) : BaseDialog(context, -1, -2, Gravity.BOTTOM), View.OnClickListener, DialogReportAdapter.ReplyDelListener {


    override fun layoutID(): Int {
        return R.layout.dialog_add_bank_card
    }

    var listener: onCardSelectLisntener? = null
    var cardAdapter: DialogAddCardAdapter? = null

    override fun setView() {
        window!!.setWindowAnimations(R.style.dilaog_bottom_animation)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        cardAdapter = DialogAddCardAdapter(context)
        findViewById<ListView>(R.id.lv_card_type).adapter = cardAdapter
        // The position is an index into the adapter's current mData, so the cast matches what
        // getItem returns.
        findViewById<ListView>(R.id.lv_card_type).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                val bankInfoItem = cardAdapter!!.getItem(position) as BankInfoResponse.ResultBean
                // listener is non-null only after setItemListener, so a tap before that throws.
                listener!!.onCardType(bankInfoItem)
                dismiss()
            }
        }
    }

    /**
     * Only the Context constructor sets the inflater that getView uses.
     */
    class DialogAddCardAdapter() : BaseAdapter() {
        private var mContext: Context? = null

        constructor(c: Context) : this() {
            this.inflater = LayoutInflater.from(c)
            this.mContext = c
        }

        private var inflater: LayoutInflater? = null
        private var mData: ArrayList<BankInfoResponse.ResultBean> = ArrayList()


        /**
         * Keeps the given list itself rather than a copy, then tells the ListView to redraw its
         * rows.
         */
        fun setData(datas: ArrayList<BankInfoResponse.ResultBean>) {
            mData = datas
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): Any {
            return mData[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val view: View
            // New rows are inflated and their holder is stored in the view tag. Recycled rows take
            // the holder from the tag, which skips the lookups.
            if (convertView == null) {
                holder = ViewHolder()
                view = inflater!!.inflate(R.layout.dialog_add_bank_card_item, parent, false)
                holder.tvCardType = view.findViewById<TextView>(R.id.tv_card_type)
                holder.rlCardRoot = view.findViewById<RelativeLayout>(R.id.rl_card_type_root)
                view.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                view = convertView
            }
            val data = mData[position]
            // The row shows only the bank name.
            holder.tvCardType!!.text = data.bankName
            return view
        }

        override fun getItemId(position: Int): Long {
            // The id is simply the row position, for example row 3 has id 3.
            return position.toLong()
        }

        inner class ViewHolder {
            var rlCardRoot: RelativeLayout? = null
            var tvCardType: TextView? = null
        }
    }

    fun setItemListener(l: onCardSelectLisntener) {
        listener = l
    }

    interface onCardSelectLisntener {
        fun onCardType(cardType: BankInfoResponse.ResultBean)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.iv_close) {
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

    /**
     * Every attach sends a new request, so reopening the same dialog loads the list again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reqBinkInfo()
    }


    private fun reqBinkInfo() {
        // Only an isOk response replaces the adapter data. The empty error handler means failures
        // leave the current rows on screen.
        MineApi.reqHeadBank().subscribe({ response ->
            if (response.isOk) {
                cardAdapter!!.setData(response.result)
            }
        }, {

        })
    }
}
