/*
 * Lists the user's bank cards, showing the bank name, card type, a masked number, a background
 * image and a logo. A long press on a row asks for confirmation through SimpleDialogAlert, then
 * opens UnBindBankCardDialog for that card's id. When that dialog reports success, the card is
 * found by id in mData and removed, and the removal is animated. setData keeps the caller's list
 * itself as mData, so these removals also change that list.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.welnenix.app.GlideApp
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.CardListResponse
import com.welnenix.mine.util.BankUtils
import com.welnenix.mine.widget.UnBindBankCardDialog
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert

class MineBankCardAdapter(private val mContext: Context) : RecyclerView.Adapter<BankCardViewHolder>() {

    private var mData = ArrayList<CardListResponse.Card>()

    /**
     * Stores the given list itself, not a copy, and redraws all rows.
     */
    fun setData(list: ArrayList<CardListResponse.Card>) {
        this.mData = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankCardViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_bank_card_item, parent, false)
        return BankCardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BankCardViewHolder, position: Int) {
        val card = mData[position]
        holder.tvBankTitle.text = card.bankName
        holder.tvBankType.text = BankUtils.getBankCardType(card.cardType)
        // The number shown is the result of BankUtils.getHideCard, not the raw cardNumber.
        holder.tvBankNumber.text = BankUtils.getHideCard(card.cardNumber)
        GlideApp.with(mContext).load(card.bankBgImg).into(holder.lvCardBg)
        GlideApp.with(mContext).load(card.bankLogo).into(holder.lvHead)

        // card.id must be non-null, because !! throws otherwise. Returning true consumes the long
        // press.
        holder.llRoot.setOnLongClickListener { delCard(card.id!!);return@setOnLongClickListener true }
    }

    private fun delCard(delId: String) {
        val alert = SimpleDialogAlert(mContext)
        alert.setContent(mContext.resources.getString(R.string.mine_account_bank_card_del))
        alert.setBtnLeftText(mContext.resources.getString(R.string.common_txt_cancel))
        alert.setBtnRightText(mContext.resources.getString(R.string.common_txt_commit))
        // Only the right (confirm) button leads on to the unbind dialog; no handler is set here
        // for the left one.
        alert.setBtnRightOnClickListener {
            showUnBindBankCardDialog(delId)
        }

        alert.show()
    }

    /**
     * The card is looked up by id on success, since rows may have shifted since it was bound.
     */
    private fun showUnBindBankCardDialog(delId: String) {
        val dialog = UnBindBankCardDialog(mContext)
        dialog.setDelBankId(delId)
        dialog.setUnBindBankCardListener(object : UnBindBankCardDialog.UnBindBankCardListener {
            override fun onUnBindBankCardSuccess() {
                // indexOfFirst gives -1 when no card has this id, for example after setData
                // swapped in a new list, and the guard then stops.
                val delPosition = mData.indexOfFirst { it.id == delId }
                if (delPosition < 0) return
                mData.removeAt(delPosition)
                notifyItemRemoved(delPosition)
                notifyItemChanged(delPosition)
            }
        })
        dialog.show()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
