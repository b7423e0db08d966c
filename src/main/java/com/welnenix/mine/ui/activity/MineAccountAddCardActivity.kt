/*
 * Lets the user bind a new bank card by picking a bank from a dialog and filling in the card
 * number, holder name, card address and an SMS code. Tapping the receive-code button asks the
 * presenter for a code sent to the stored user's phone. The presenter then drives the button's
 * state through the three countdown callbacks. Submitting checks the fields and passes them to the
 * presenter, and closing the screen always stops the countdown first.
 */
package com.welnenix.mine.ui.activity

import android.support.v4.app.ActivityCompat
import android.view.View

import com.welnenix.component.base.BaseMvpActivity
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.utils.ToastUtil
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.BankInfoResponse
import com.welnenix.mine.presenter.MineAddCradPresenter
import com.welnenix.mine.view.MineAddCardView
import com.welnenix.mine.widget.AddBankCardDialog
import com.welnenix.uikit.tools.ValidatorUtis
import kotlinx.android.synthetic.main.activity_account_add_card.*

/**
 * 绑定银行卡
 */
class MineAccountAddCardActivity : BaseMvpActivity<MineAddCardView, MineAddCradPresenter>(), MineAddCardView, View.OnClickListener, AddBankCardDialog.onCardSelectLisntener {
    override fun initData() {

    }

    // Created on the first tap of the bank row and reused on later taps, so the dialog keeps its
    // state between openings.
    var cardDialog: AddBankCardDialog? = null
    // Set only by onCardType; until a bank is picked it stays "", and addCard's bank-name check
    // stops submission before this is read.
    var cardTypeId: String? = ""

    override fun layoutID(): Int {
        return R.layout.activity_account_add_card
    }

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_account_bank_card_add))
        // The label starts empty so that addCard can treat empty text as "no bank chosen yet".
        tv_card_type.text = ""
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener {
            finish()
        }
        rl_card_type.setOnClickListener(this)
        tv_add_card.setOnClickListener(this)
        tv_receive_code.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rl_card_type -> {
                showCardDialog()
            }
            R.id.tv_add_card -> {
                addCard()
            }
            R.id.tv_receive_code -> {
                // The code is requested for the logged-in user's stored phone, and submitCard
                // later sends the same stored number.
                var user = UserPreferences.getUserInfo()
                val mobile = user.mobilePhone
                mPresenter.reqReceiveVerifyCode(mobile)
            }
        }
    }

    //显示银行卡选择框
    private fun showCardDialog() {
        if (cardDialog == null) {
            cardDialog = AddBankCardDialog(this)
        }
        cardDialog!!.show()
        // The listener is set again after each show, pointing the dialog's selection back at
        // onCardType.
        cardDialog!!.setItemListener(this@MineAccountAddCardActivity)
    }

    //选择的银行卡
    override fun onCardType(cardType: BankInfoResponse.ResultBean) {
        tv_card_type.text = cardType.bankName
        cardTypeId = cardType.id
    }

    //创建一个新的银行卡
    private fun addCard() {
        // Checks run in a fixed order: bank, card number present, card number valid, holder,
        // address, code. The first failure shows its toast and returns, so the user sees one
        // message at a time.
        val bankName = tv_card_type.text.toString()
        if (bankName.isEmpty()) {
            ToastUtil.showShortToast(this,resources.getString(R.string.mine_account_bank_card_alert))
            return
        }
        val numstr = et_card_number.text.toString()
        if (numstr.isBlank()) {
            ToastUtil.showShortToast(this,resources.getString(R.string.mine_account_bank_card_num_alert))
            return
        }
        if(!ValidatorUtis.checkBankCard(numstr)){
            ToastUtil.showShortToast(this,resources.getString(R.string.mine_account_bank_correct_card_num_alert))
            return
        }

        val mastername = et_card_master.text.toString()
        if (mastername.isBlank()) {
            ToastUtil.showShortToast(this,resources.getString(R.string.mine_account_bank_card_master_alert))
            return
        }
        // This uses isEmpty, so an address of only spaces passes, while the number, holder and
        // code fields use isBlank.
        val cardAddress = et_card_address.text.toString()
        if (cardAddress.isEmpty()) {
            ToastUtil.showShortToast(this,resources.getString(R.string.mine_account_bank_card_address_alert))
            return
        }
        val verifyCode = et_phone_verify_code.text.toString()
        if (verifyCode.isBlank()) {
            ToastUtil.showShortToast(this,resources.getString(R.string.mine_account_bank_card_verify_alert))
            return
        }
        // The country code is fixed to "+86", the phone is re-read from UserPreferences, and the
        // last argument is an empty string.
        mPresenter.submitCard(cardTypeId!!, numstr,mastername, cardAddress, "+86", UserPreferences.getUserInfo().mobilePhone, verifyCode, "")
    }

    //倒计时时间总量
    override fun onCountTime(time: Long) {
        // Called on each countdown tick. The button is disabled and recoloured, and the remaining
        // time is inserted into the text; for example, a time of 59 fills the placeholder with
        // "59".
        tv_receive_code.isEnabled = false
        tv_receive_code.setTextColor(ActivityCompat.getColor(this,R.color.app_color_primary))
        tv_receive_code.text = getString(R.string.text_already_send,time.toString())
    }

    //倒计时结束
    override fun onCountTimeComplete() {
        // A countdown that ran out restores the normal label, while onCountTimeStop shows the
        // reset label instead.
        tv_receive_code.isEnabled = true
        tv_receive_code.setTextColor(ActivityCompat.getColor(this,R.color.app_color_txt))
        tv_receive_code.text = getString(R.string.text_get_verify_code)
    }

    //停止发送验证码的倒计时
    override fun onCountTimeStop() {
        tv_receive_code.isEnabled = true
        tv_receive_code.setTextColor(ActivityCompat.getColor(this,R.color.app_color_txt))
        tv_receive_code.text = getString(R.string.text_reset_get_verify_code)
    }

    override fun createPresenter(): MineAddCradPresenter {
        return MineAddCradPresenter(this)
    }

    // The back arrow routes through here, so the presenter's countdown is stopped before the
    // activity closes.
    override fun finish() {
        mPresenter.stopTime()
        super.finish()
    }
}
