/*
 * Fetches the account balance for the view and starts a top-up payment through Alipay or WeChat
 * Pay. reqPay builds a signed PayRequest and chooses the channel. Each payment path shows a
 * progress dialog, closes it on both success and error, and shows a toast with the server message
 * or a generic network error. Only a successful Alipay payment notifies the view and sends a local
 * "refresh_activity" broadcast.
 */
package com.welnenix.mine.presenter.myaccount

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.welnenix.component.base.BaseAppli
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.common.entity.UserInfoEntity
import com.welnenix.component.utils.EncryptUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.PayRequest
import com.welnenix.mine.view.AccountIVew
import com.welnenix.pay.AliPay
import com.welnenix.pay.WXPrepayEntity
import com.welnenix.pay.WechatPay
import com.welnenix.uikit.util.ShowUtils

/**
 * 账户信息
 */
class AccountInfoPresenter(context: Context) : BasePresenter<AccountIVew>() {

    /**
     * This context shows dialogs and supplies strings. On the Alipay path it is cast to Activity,
     * so it must be an Activity there.
     */
    internal var mContext: Context = context


    /**
     * 余额信息
     */
    @SuppressLint("CheckResult")
    fun mineAccountInfo() {
        // The view is updated only when the response is ok. Non-ok responses and errors are
        // ignored, and the subscription is not kept.
        MineApi.reqAccountInfo().subscribe(
                {
                    if (it.isOk()) {
                        getWeakView().accountInfo(it.result!!)
                    }
                },
                {

                })


    }

    /**
     * 支付
     */
    fun reqPay(paymentChannel: String, payFee: String) {
        // The same millisecond value goes into both the timestamp field and the token input, so
        // the two match.
        val currentTimeMillis = System.currentTimeMillis()
        val payRequest = PayRequest()
        payRequest.setPaymentChannel(paymentChannel)
        payRequest.setActualFee(payFee)
        payRequest.setTimestamp(currentTimeMillis)
        val user: UserInfoEntity = UserPreferences.getUserInfo()
        // The token input joins the fee, the timestamp and the salt as plain text before
        // encryption. For example, fee "10.00", timestamp 123 and salt "s" give "10.00123s".
        payRequest.setToken(EncryptUtils.encryptKey(payFee + currentTimeMillis + user.salt))
        // Only the exact string "alipay" selects Alipay. Any other channel value, including an
        // empty one, goes to WeChat Pay.
        if (paymentChannel == "alipay") {
            reqAliPay(payRequest)
        } else{
            reqWxPay(payRequest)
        }

    }

    /**
     * 微信支付
     */
    @SuppressLint("CheckResult")
    private fun reqWxPay(payRequest: PayRequest) {
        ShowUtils.showProgressDialog(mContext)
        MineApi.reqWxPay(payRequest).subscribe(
                {
                    ShowUtils.dimissProgressDialog()
                    if (it.isOk()) {
                        // The server's prepay fields are copied one for one into the WeChat
                        // entity, and the ext field becomes pre_package.
                        val data = it.result.getData()
                        val entity = WXPrepayEntity()
                        entity.appid = data.getAppId()
                        entity.partnerid = data.getPartnerId()
                        entity.prepayid = data.getPrepayId()
                        entity.noncestr = data.getNonceStr()
                        entity.timestamp = data.timestampSec
                        entity.sign = data.getSign()
                        entity.pre_package = data.getExt()
                        WechatPay.doWXPay(mContext, entity)

                    } else {
                        // A non-ok response shows the server's message, using the application
                        // context.
                        ShowUtils.showToast(BaseAppli.mContext.applicationContext, it.msg)
                    }
                },
                {
                    ShowUtils.dimissProgressDialog()
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext, mContext.getString(R.string.common_res_text_network_err))
                }
        )


    }

    /**
     * 支付宝支付
     */
    @SuppressLint("CheckResult")
    private fun reqAliPay(payRequest: PayRequest) {
        ShowUtils.showProgressDialog(mContext)
        MineApi.reqAliPay(payRequest).subscribe(
                {
                    ShowUtils.dimissProgressDialog()
                    if (it.isOk()) {
                        val data = it.result.getData()
                        val aliPay = AliPay.getAliPay()
                        // The Alipay SDK needs an Activity, so a non-Activity mContext fails at
                        // this cast.
                        aliPay.doAliPay(mContext as Activity, data, object : AliPay.PayListener {
                            override fun onPaySuccess() {
                                weakView.onReachargeSuccess()
                                // Any receiver registered with LocalBroadcastManager for the
                                // "refresh_activity" action is told to reload after a successful
                                // payment.
                                LocalBroadcastManager.getInstance(BaseAppli.getContext().applicationContext).sendBroadcast(Intent("refresh_activity"))
                                ShowUtils.showToast(mContext, mContext.getString(R.string.reacharge_pay_success))

                            }

                            override fun onPayFailed(resultStatus: String?) {

                            }
                        })

                    } else {
                        ShowUtils.showToast(BaseAppli.mContext.applicationContext, it.msg)
                    }
                },
                {
                    ShowUtils.dimissProgressDialog()
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext, mContext.getString(R.string.common_res_text_network_err))
                }
        )


    }


}
