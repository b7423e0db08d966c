/*
 * Account overview screen: five rows open recharge, cash-out, bank card, record and income
 * screens. On load an AccountInfoPresenter requests account info and calls accountInfo, which
 * fills the balance, frozen and total fields formatted by DecimalUtils.convertMoney. The presenter
 * is attached to this view before the request so the callback can reach the activity.
 */
package com.welnenix.mine.ui.activity

import android.view.View

import com.welnenix.component.base.BaseActivity
import com.welnenix.component.utils.DecimalUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.AccountInfoResponse
import com.welnenix.mine.presenter.myaccount.AccountInfoPresenter
import com.welnenix.mine.view.AccountIVew

import kotlinx.android.synthetic.main.activity_account.*

class MineAccountActivity : BaseActivity(), View.OnClickListener, AccountIVew {
    override fun layoutID(): Int {
        return R.layout.activity_account
    }

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_account))
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener {
            finish()
        }
        item_add_credit.setOnClickListener(this)
        item_cash_out.setOnClickListener(this)
        item_bank_card.setOnClickListener(this)
        item_trading_records.setOnClickListener(this)
        item_my_income.setOnClickListener(this)
    }

    // Created in initData; stays null until then.
    var mPresenter: AccountInfoPresenter? = null
    override fun initData() {
        mPresenter = AccountInfoPresenter(this)
        // Attaching must come before mineAccountInfo, so the response has a view to deliver to.
        mPresenter!!.attachWeakView(this)
        mPresenter!!.mineAccountInfo()
    }

    override fun onClick(v: View?) {
        // v is asserted non-null; every branch simply opens the matching sub-screen.
        when (v!!.id) {
            R.id.item_add_credit -> {
                openActivity(MineAccountAddCreditActivity::class.java)
            }
            R.id.item_cash_out -> {
                openActivity(MineAccountCashOutActivity::class.java)
            }
            R.id.item_bank_card -> {
                openActivity(MineAccountBankCardActivity::class.java)
            }
            R.id.item_trading_records -> {
                openActivity(MineAccountRecordsActivity::class.java)
            }
            R.id.item_my_income -> {
                openActivity(MineAccountMyIncomeActivity::class.java)
            }
        }

    }

    override fun onReachargeSuccess() {
    }

    // availableAmount fills the balance, freezeAmount the frozen amount and amount the total
    // income, each passed through convertMoney.
    override fun accountInfo(accountInfo: AccountInfoResponse.AccountInfo) {
        tv_account_balance.text = DecimalUtils.convertMoney(accountInfo.availableAmount)
        tv_freeze_account.text = DecimalUtils.convertMoney(accountInfo.freezeAmount)
        tv_total_income.text = DecimalUtils.convertMoney(accountInfo.amount)
    }

    override fun onReachargeFailed() {
    }
}
