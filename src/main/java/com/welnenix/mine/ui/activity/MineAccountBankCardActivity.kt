/*
 * Shows the user's bound bank cards in a vertical RecyclerView. The list is reloaded from
 * CardPresenter in every onResume, so returning from the add screen refreshes it. The right title
 * button asks the presenter to check authorisation, and the presenter calls onGotoAddCard to open
 * MineAccountAddCardActivity.
 */
package com.welnenix.mine.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welnenix.component.base.BaseActivity
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.CardListResponse
import com.welnenix.mine.presenter.CardPresenter
import com.welnenix.mine.ui.adapter.MineBankCardAdapter
import com.welnenix.mine.view.CardIVew
import kotlinx.android.synthetic.main.activity_bank_card.*

/**
 * 银行卡管理
 */
class MineAccountBankCardActivity : BaseActivity(),CardIVew {

    private lateinit var mCardPresenter: CardPresenter
    private lateinit var mAdapter: MineBankCardAdapter

    override fun layoutID(): Int {
       return R.layout.activity_bank_card
    }

    override fun initView() {
        // The presenter is built here but attached to the view only in initData, before the first
        // onResume reload.
        mCardPresenter = CardPresenter(this)
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_account_bank_card))
        title_bar.setTitleRightText(resources.getString(R.string.mine_account_bank_card_add))
        title_bar.setBackgroundResource(R.color.gray)

        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_bank_card.layoutManager = manager
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener {
           finish()
        }
        title_bar.setRightImgClickListener {
            mCardPresenter.checkAuthCard()
        }
    }

    override fun initData() {
        mCardPresenter.attachWeakView(this)
        mAdapter = MineBankCardAdapter(this)
        // With stable IDs, MineBankCardAdapter has to return a distinct getItemId for each card.
        mAdapter.setHasStableIds(true)
        rv_bank_card.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        mCardPresenter.cardList()
    }

    override fun cardList(cardListResponse: CardListResponse) {
        // A non-empty result shows the list and hides the placeholder; an empty one does the
        // reverse.
        if (cardListResponse.result!!.size > 0) {
            rv_bank_card.visibility = View.VISIBLE
            null_data_card.visibility = View.GONE
            mAdapter.setData(cardListResponse.result!!)
        }else {
            // The adapter's data is not replaced in this branch, so any earlier cards stay in it
            // and are only hidden.
            rv_bank_card.visibility = View.GONE
            null_data_card.visibility = View.VISIBLE
        }
    }

    override fun onGotoAddCard() {
        openActivity(MineAccountAddCardActivity::class.java)
    }

}
