/*
 * Recharges the account. The user picks WeChat or Alipay, enters an amount and submits it to
 * AccountInfoPresenter.reqPay. The chosen method lives in payType, which both the checkbox images
 * and the submitted value read. Success arrives as a local broadcast registered in initData: the
 * receiver finishes the activity and resets the amount field through onReachargeSuccess. onDestroy
 * removes that receiver under the same key.
 */
package com.welnenix.mine.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.welnenix.component.base.BaseActivity
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.broadcast.LocalBroadCastManager
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.AccountInfoResponse
import com.welnenix.mine.presenter.myaccount.AccountInfoPresenter
import com.welnenix.mine.view.AccountIVew
import com.welnenix.uikit.util.ShowUtils
import kotlinx.android.synthetic.main.activity_account_add_credit.*

/**充值
 *
 **/
class MineAccountAddCreditActivity : BaseActivity(),View.OnClickListener, AccountIVew {

    // Created and weakly attached in initListener, and only used from onClick.
    private lateinit var mAccountInfoPresenter:AccountInfoPresenter

    // Holds only "wechat" or "alipay" and starts on "wechat"; initPayType reads it to pick which
    // checkbox image is shown as checked.
    private var payType = "wechat"

    override fun layoutID(): Int {
        return R.layout.activity_account_add_credit
    }

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_account_add_credit))
        initPayType()
        // The field is preset to "0" with the cursor placed after it, so typing 5 yields "05",
        // which passes the amount check.
        et_credit_money.setText("0")
        et_credit_money.setFocusable(true)
        et_credit_money.setFocusableInTouchMode(true)
        et_credit_money.requestFocus()
        et_credit_money.setSelection(et_credit_money.text.toString().length)
    }

    override fun initListener() {
        mAccountInfoPresenter = AccountInfoPresenter(this)
        mAccountInfoPresenter.attachWeakView(this)
        title_bar.setLeftImgClickListener {
            finish()
        }
        rl_credit_wechat.setOnClickListener(this)
        rl_credit_alipay.setOnClickListener(this)
        tv_add_credit.setOnClickListener(this)
    }

    /**设置微信广播**/
    override fun initData() {
        // Fires on the "welnenix_wx_pay_sucess" local broadcast. The toast uses the application
        // context because the activity finishes right after. The amount field is then reset to
        // "0".
        LocalBroadCastManager.getInstance(this).registerBroadcastReceiver("welnenix_wx_pay_sucess",object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), getString(R.string.reacharge_pay_success))
                finish()
                onReachargeSuccess()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rl_credit_wechat -> {
                payType = "wechat"
                initPayType()
            }
            R.id.rl_credit_alipay -> {
                payType = "alipay"
                initPayType()
            }
            R.id.tv_add_credit -> {
                var cost = et_credit_money.text.toString()
                // Any value other than "wechat" is sent as "alipay".
                var paywat = if (payType == "wechat") "wechat" else "alipay"
                // Rejects an empty field, exactly "0", and "." (the only non-empty text that "."
                // starts with). Values such as "0.5" or "05" go through to reqPay.
                if (TextUtils.isEmpty(cost) || "0" == cost || ".".startsWith(cost)) {
                    ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), getString(R.string.reacharge_input_correct_amount))
                    return
                }
                mAccountInfoPresenter.reqPay(paywat,cost)
            }
        }
    }

    override fun accountInfo(accountInfo: AccountInfoResponse.AccountInfo) {

    }

    override fun onReachargeSuccess() {
        // Repeats the field setup from initView, so after a successful payment the amount is back
        // to "0" with focus and the cursor at its end.
        et_credit_money.setText("0")
        et_credit_money.setFocusable(true)
        et_credit_money.setFocusableInTouchMode(true)
        et_credit_money.requestFocus()
        et_credit_money.setSelection(et_credit_money.text.toString().length)
    }

    override fun onReachargeFailed() {

    }

    private fun initPayType(){
        if (payType == "wechat") {
            iv_checkbox_wechat.setBackgroundResource(R.mipmap.icon_rectangle_check)
            iv_checkbox_alipay.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
        } else {
            iv_checkbox_wechat.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
            iv_checkbox_alipay.setBackgroundResource(R.mipmap.icon_rectangle_check)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver that initData registered under the same action key.
        LocalBroadCastManager.getInstance(this).destroy("welnenix_wx_pay_sucess")
    }

}
