/*
 * Lists bank cards with each card's bank name, logo and a checkbox image, and tracks at most one
 * chosen card by its position. A click on a row's card layout toggles that shared position and
 * calls notifyDataSetChanged, so every visible row redraws its checkbox from it. Callers read the
 * choice through isSeleted and then getSeletedCard, in that order, because no selection is stored
 * as -1. setData swaps the list and redraws without touching the stored position.
 */
package com.welnenix.mine.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.app.GlideApp
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.CardListResponse

class CashOutAdapter(private val context: Context, list: ArrayList<CardListResponse.Card>) : BaseAdapter() {

    private var data: List<CardListResponse.Card> = list
    private val inflater: LayoutInflater

    /**
     * Index into data of the chosen card, with -1 meaning nothing is chosen; only the row click
     * listener in getView changes it.
     */
    private var mSeletePostion = -1

    init {
        inflater = LayoutInflater.from(context)
    }

    fun setData(data: List<CardListResponse.Card>) {
        this.data = data
        this.notifyDataSetChanged()
    }

    fun isSeleted(): Boolean {
        return mSeletePostion != -1
    }

    /**
     * Precondition: isSeleted() is true, since with -1 getItem reads data[-1] and throws.
     */
    fun getSeletedCard(): CardListResponse.Card {
        return this.getItem(mSeletePostion) as CardListResponse.Card
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        // A null convertView means no recycled row, so the layout is inflated and its views are
        // looked up once and kept in a ViewHolder stored as the tag; recycled rows reuse that
        // holder instead of searching again.
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.activity_account_cash_out_item, parent, false)
            holder.rlBankCard = view.findViewById<View>(R.id.rl_bank_card) as RelativeLayout
            holder.ivBankIcon = view.findViewById<View>(R.id.iv_cash_out_icon) as ImageView
            holder.tvBankTitle = view.findViewById<View>(R.id.tv_cash_out_title) as TextView
            holder.ivBankCheckBox = view.findViewById<View>(R.id.iv_cash_out_checkbox) as ImageView
            holder.divider = view.findViewById<View>(R.id.divider) as View
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val card = data[position]
        holder.tvBankTitle!!.text = card.bankName
        GlideApp.with(context).load(card.bankLogo).placeholder(R.mipmap.icon_default_square_head).into(holder.ivBankIcon!!)
        // The checkbox picture is set on every bind, so a recycled row never keeps the checked
        // state of the card it showed before.
        if (mSeletePostion ==position){
            holder.ivBankCheckBox!!.setBackgroundResource(R.mipmap.icon_rectangle_check)
        }else{
            holder.ivBankCheckBox!!.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
        }
        // Tapping a card selects it; tapping the selected card again clears the selection
        holder.rlBankCard!!.setOnClickListener {
            // With row 2 chosen, tapping row 2 sets -1 and tapping row 4 sets 4; position is
            // captured at bind time, and each getView sets a new listener.
            if (mSeletePostion != position){
                mSeletePostion = position
            }else{
                mSeletePostion = -1
            }
            // All rows redraw because the row that was checked before must switch back to
            // unchecked.
            notifyDataSetChanged()
        }
        return view
    }


    inner class ViewHolder {
        var rlBankCard: RelativeLayout? = null
        var ivBankIcon: ImageView? = null
        var tvBankTitle: TextView? = null
        var ivBankCheckBox: ImageView? = null
        var divider: View? = null
    }
}
