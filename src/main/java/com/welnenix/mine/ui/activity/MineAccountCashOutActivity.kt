/*
 * Runs the withdraw-to-bank-card screen. On each resume it asks WithdrawPresenter for the
 * withdrawable balance and the card list, and the presenter's callbacks store the balance and fill
 * the card adapter. The cash-out button checks the typed amount and the chosen card, keeps the
 * card id in mBankId, then asks the presenter whether a payment password exists. If one exists, a
 * verify dialog collects it and applyWithdrawal is sent with "CARD" and that id; if not, a prompt
 * leads to the presenter's bind check, whose result onBindPhoneSuccess turns into the add-card or
 * password-settings screen.
 */
package com.welnenix.mine.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.welnenix.component.base.BaseAppli
import com.welnenix.component.base.BaseMvpActivity
import com.welnenix.component.utils.DecimalUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.CardListResponse
import com.welnenix.mine.presenter.WithdrawPresenter
import com.welnenix.mine.ui.activity.setting.PayPwdSettingActivity
import com.welnenix.mine.view.WithdrawIView
import com.welnenix.mine.widget.VerificationPayPwdDialog
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert
import com.welnenix.uikit.widget.titlebar.CommonTitleView

class MineAccountCashOutActivity : BaseMvpActivity<WithdrawIView, WithdrawPresenter>(),
	WithdrawIView {
	/**
	 * Created on first use and reused for every later withdrawal on this screen.
	 */
	private var mVerificationPayPwdDialog: VerificationPayPwdDialog? = null

	private var cardList: ArrayList<CardListResponse.Card> = ArrayList()
	/**
	 * Holds "0" until onWithdrawBalnace delivers the balance, and goes back to "0" when that
	 * request fails, so the amount check compares against zero in the meantime.
	 */
	private var mWithdrawBalance = "0"
	/**
	 * Filled from the selected card just before the password check, so the verify dialog's
	 * callback sends the card chosen at that click.
	 */
	private var mBankId = ""

	override fun createPresenter(): WithdrawPresenter {
		return WithdrawPresenter(this)
	}

	override fun layoutID(): Int {
		return R.layout.activity_account_cash_out
	}

	override fun initView() {
		findViewById<CommonTitleView>(R.id.title_bar).let {
			it.setLeftImageview(R.mipmap.icon_title_back_black)
			it.setTitleCenterText(resources.getString(R.string.mine_account_cash_out))
			it.setTitleRightText(resources.getString(R.string.mine_account_cash_out_add))
		}
		// Gives the amount field focus as soon as the screen opens, so the user can type straight
		// away.
		findViewById<EditText>(R.id.tv_credit_value).setFocusable(true)
		findViewById<EditText>(R.id.tv_credit_value).setFocusableInTouchMode(true)
		findViewById<EditText>(R.id.tv_credit_value).requestFocus()
	}

	override fun initListener() {
		findViewById<CommonTitleView>(R.id.title_bar).let {
			it.setLeftImgClickListener(object : View.OnClickListener {
				override fun onClick(v: View?) {
					finish()
				}
			})
			it.setRightImgClickListener(object : View.OnClickListener {
				override fun onClick(v: View?) {
					// The add action in the title bar goes through the presenter's card check
					// instead of opening the add-card screen directly.
					mPresenter.checkAuthCard()
				}
			})
		}

		findViewById<TextView>(R.id.tv_cash_out)
			.setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View?) {
					val withdrawBalance =
						findViewById<EditText>(R.id.tv_credit_value).text.toString()
					if (TextUtils.isEmpty(withdrawBalance)) {
						ShowUtils.showToast(
							BaseAppli.mContext.applicationContext,
							getString(R.string.text_please_withdraw_balance)
						)
						return
					}

					// Turns away entries such as ".5" and the exact text "0".
					if (withdrawBalance.startsWith(".") || withdrawBalance == "0") {
						ShowUtils.showToast(
							BaseAppli.mContext.applicationContext,
							getString(R.string.text_please_correct_withdraw_balance)
						)
						return
					}


					// If comparing the stored balance with the entry gives -1, the request stops
					// with a reminder; any other result lets it pass, so an amount equal to the
					// balance is accepted.
					if (DecimalUtils.compareTo(mWithdrawBalance, withdrawBalance) == -1) {
						ShowUtils.showToast(
							BaseAppli.mContext.applicationContext,
							getString(R.string.text_withdraw_balance_reminder)
						)
						return
					}

					// Relies on cashOutAdapter having been created in initData; if no card is
					// selected, the request stops here.
					if (!cashOutAdapter!!.isSeleted()) {
						ShowUtils.showToast(
							BaseAppli.mContext.applicationContext,
							getString(R.string.text_withdraw_bank_card)
						)
						return
					}

					val seletedCard = cashOutAdapter!!.getSeletedCard()
					mBankId = seletedCard!!.id!!

					// The answer comes back through onCheckSetPwd (a password exists) or
					// onCheckSetPwdFailed (none is set).
					mPresenter.havePaymentPassword()
				}

			})
	}

	private var cashOutAdapter: CashOutAdapter? = null
	/**
	 * Type 1 opens the add-card screen; any other value opens the payment-password settings with
	 * pay_type set to 1.
	 */
	override fun onBindPhoneSuccess(type: Int) {
		if (type == 1) {
			openActivity(MineAccountAddCardActivity::class.java)
		} else {
			val bundle = Bundle()
			bundle.putInt("pay_type", 1)
			openActivity(PayPwdSettingActivity::class.java, bundle)
		}
	}

	override fun initData() {
		// The adapter starts with the empty cardList; onBankList later replaces its rows through
		// setData.
		cashOutAdapter = CashOutAdapter(this, cardList)
		findViewById<ListView>(R.id.lv_bank_cash_out).adapter = cashOutAdapter!!
	}


	override fun onWithdrawBalnace(balance: String?) {
		mWithdrawBalance = balance!!
		findViewById<TextView>(R.id.tv_valid_money).text = resources.getString(
			R.string.mine_account_cash_out_title,
			DecimalUtils.convertMoney(balance)
		)
	}

	override fun onWithdrawBalnaceFailed() {
		mWithdrawBalance = "0"
		findViewById<TextView>(R.id.tv_valid_money).text =
			resources.getString(R.string.mine_account_cash_out_title, "0")
	}

	override fun onBankList(cardArrayList: ArrayList<CardListResponse.Card>?) {
		// The cash-out button is shown only when at least one card is listed, and hidden for an
		// empty list or a failed request.
		if (cardArrayList!!.size > 0) {
			findViewById<TextView>(R.id.tv_cash_out).visibility = View.VISIBLE
		} else {
			findViewById<TextView>(R.id.tv_cash_out).visibility = View.GONE
		}
		cashOutAdapter!!.setData(cardArrayList)
	}

	override fun onBankListFalied() {
		findViewById<TextView>(R.id.tv_cash_out).visibility = View.GONE
	}

	override fun onResume() {
		super.onResume()
		// Both requests run on every resume, so the balance and cards refresh after returning from
		// the add-card or password screens.
		mPresenter.reqMyWithdrawBalance()
		mPresenter.reqWithdrawBankList()
	}

	override fun onCheckSetPwd() {
		showVerifyPayPwdDilaog()
	}

	override fun onCheckSetPwdFailed() {
		showSetPayPwdDialog()
	}


	private var mSimpleDialogAlert: SimpleDialogAlert? = null
	private fun showVerifyPayPwdDilaog() {
		if (mVerificationPayPwdDialog == null) {
			mVerificationPayPwdDialog = VerificationPayPwdDialog(this)
		}

		// The listener is set again on each show and forwards the verified password with the fixed
		// channel "CARD" and the current mBankId.
		mVerificationPayPwdDialog!!.setCheckPayPwdListener(object :
			VerificationPayPwdDialog.PayPwdListener {
			override fun onVerifyPayPwdSuccess(payPwd: String) {
				mPresenter.applyWithdrawal(payPwd, "CARD", mBankId)
			}
		})
		// Shows the amount exactly as it is typed in the field at the moment the dialog opens.
		mVerificationPayPwdDialog!!.setShowCoin(
			findViewById<EditText>(R.id.tv_credit_value).text.toString()
		)
		mVerificationPayPwdDialog!!.show()
	}

	private fun showSetPayPwdDialog() {
		if (mSimpleDialogAlert == null) {
			mSimpleDialogAlert = SimpleDialogAlert(this)
		}
		mSimpleDialogAlert!!.setContent(getString(R.string.text_pelase_set_pwd))
		mSimpleDialogAlert!!.setBtnRightText(getString(R.string.text_set_pwd))
		mSimpleDialogAlert!!.setBtnRightOnClickListener(object : SimpleDialogAlert.BtnRightClickListener {
			override fun onClick() {
				// Passes type 2 and true to the presenter's bind check.
				mPresenter.checkBindPhoneCard(2, true)
			}
		})
		mSimpleDialogAlert!!.show()
	}


}
