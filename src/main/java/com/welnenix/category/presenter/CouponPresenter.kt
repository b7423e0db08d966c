/*
 * Drives the order-and-payment flow of the create-order screen. It loads the user's coupons, or
 * the coupons payable for an activity, into the view. It also creates an order and then pays it
 * through WeChat, Alipay or the account balance. reqCreateOrderInfo opens a progress dialog and,
 * once the order is created, stores its number and hands off to reqPayOrder, which picks the
 * channel; that channel's callback closes the dialog. The screen passed in serves as both the view
 * and the Context, so it can be cast to Activity for paying and finishing.
 */
package com.welnenix.category.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.welnenix.category.R
import com.welnenix.category.common.CourseStatus
import app.welnenix.main.common.UserManager
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.ActivityOrderRequest
import com.welnenix.category.model.net.request.PayOrderRequest
import com.welnenix.category.ui.activity.CreateOrderActivity
import com.welnenix.category.view.CouponIView
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.net.request.CouponMineRequest
import com.welnenix.component.utils.DecimalUtils
import com.welnenix.component.utils.EncryptUtils
import com.welnenix.pay.AliPay
import com.welnenix.pay.WXPrepayEntity
import com.welnenix.pay.WechatPay
import com.welnenix.uikit.util.ShowUtils

import io.reactivex.functions.Consumer

class CouponPresenter(context: CreateOrderActivity) : BasePresenter<CouponIView>() {

  /**
   * Holds the screen itself; it is used for dialogs and strings and, cast to Activity, for Alipay
   * and finish().
   */
  private var mContext: Context? = null
  /**
   * Number of the last order created by reqCreateOrderInfo; it stays empty until a create call
   * succeeds.
   */
  private var mOrderNo: String = ""
  private var mCouponView: CouponIView

  init {
    attachWeakView(context)
    mContext = context
    // Read after attachWeakView, so the view reference is already set.
    mCouponView = weakView
  }

  /**
   * status is copied into the request as given, null included; only an ok response reaches the
   * view, with the list taken from inside its result.
   */
  fun reqMineCouponList(status: Int?) {
    val couponMineRequest = CouponMineRequest()
    couponMineRequest.status = status
    CategoryApi.reqMineCoupon("/api/v1/coupon/findMyCoupons", couponMineRequest)
        .subscribe(Consumer {
          if (it.isOk()) {
            mCouponView.CouponList(it.result!!.list)
          }

        }, Consumer {
        })

  }

  /**
   * Unlike reqMineCouponList, this hands the whole result to the view, not a list field inside it.
   */
  fun reqActivityCouponList(activityID: String?) {
    val couponMineRequest = CouponMineRequest()
    couponMineRequest.activityId = activityID
    CategoryApi.reqActivityCoupon("/api/v1/coupon/findPayCoupon", couponMineRequest)
        .subscribe(Consumer {

          if (it.isOk()) {
            mCouponView.CouponList(it.result)
          }

        }, Consumer {
        })


  }

  //获取订单号码
  fun getOrderNo(): String = mOrderNo

  /**
   * Starts the pay flow. The progress dialog opened here stays up until a create failure or the
   * chosen channel's callback closes it.
   */
  @SuppressLint("CheckResult")
  fun reqCreateOrderInfo(orderNo: String,payChannel: String,
      id: String, price: String, payType: String) {
    ShowUtils.showProgressDialog(mContext)
    val userInfo = UserManager.getUserInfo()
    val salt = userInfo.salt
    val activityOrderRequest = ActivityOrderRequest()
    // PAY_FULL and PAY_FIRST mark an activity order; any other payType is sent as a single order.
    if (payType == CourseStatus.PAY_FULL || payType == CourseStatus.PAY_FIRST) {
      activityOrderRequest.goodsType = "activity"
    } else {
      activityOrderRequest.goodsType = "single"
    }
    activityOrderRequest.paymentChannel = payChannel
    activityOrderRequest.activityId = id
    activityOrderRequest.fee = price
    activityOrderRequest.payType = payType
    val currentTimeMillis = System.currentTimeMillis()
    // The token encrypts a plain string concatenation of price, timestamp and the user's salt,
    // e.g. price "10", time 1000 and salt "s" give "101000s". The same timestamp goes out as
    // curTime, so both fields match.
    activityOrderRequest.token = EncryptUtils.encryptKey(price + currentTimeMillis + salt)
    activityOrderRequest.curTime = currentTimeMillis
    // No coupons are attached to the order here.
    activityOrderRequest.couponList = null
    activityOrderRequest.orderNo = orderNo
    CategoryApi.postCreateActivityOrder(activityOrderRequest)
        .subscribe(Consumer {
          if (it.isOk()) {
            // Stored before paying, so getOrderNo returns this order while payment is still in
            // progress.
            mOrderNo=it.result!!.orderNo
            // The server's actualPayFee, not the price argument, is the amount that gets paid.
            reqPayOrder(it.result!!.orderNo, payType, it.result!!.actualPayFee.toString(), payChannel,it.result!!.orderPaymentId)
          } else {
            ShowUtils.dimissProgressDialog()
            ShowUtils.showToast(BaseAppli.mContext.applicationContext, it.msg)
          }
        }, Consumer {
          // Errors in the create call close the dialog and show the generic failure string.
          ShowUtils.dimissProgressDialog()
          ShowUtils.showToast(BaseAppli.mContext.applicationContext, mContext!!.getString(R.string.activity_subscibe_failed))
        })
  }


  /**
   * Only "wechat" and "alipay" are matched; every other channel value, unknown ones included,
   * falls to account-balance payment. Called directly, this method opens no progress dialog.
   */
  fun reqPayOrder(orderNo: String?, payType: String, actualFee: String, paymentChannel: String, orderPaymentId: String) {
    when (paymentChannel) {
      //微信
      "wechat" -> {
        doWxPay(orderNo, payType, actualFee, paymentChannel,orderPaymentId)
      }
      //支付宝支付
      "alipay" -> {
        doAliPay(orderNo, payType, actualFee, paymentChannel,orderPaymentId)
      }
      else -> {
        doAccountPay(orderNo, payType, actualFee, paymentChannel,orderPaymentId)
      }
    }
  }

  @SuppressLint("CheckResult")
  private fun doAliPay(orderNo: String?, payType: String, actualFee: String, paymentChannel: String, orderPaymentId: String) {
    val payOrderRequest = PayOrderRequest()
    payOrderRequest.orderNo = orderNo
    payOrderRequest.payType = payType
    // Only the Alipay path runs the fee through DecimalUtils.convertMoney; the WeChat and account
    // paths send it as received.
    payOrderRequest.actualFee = DecimalUtils.convertMoney(actualFee)
    payOrderRequest.orderPaymentId = orderPaymentId
    payOrderRequest.paymentChannel = paymentChannel
    CategoryApi.postAliOrderPay(payOrderRequest).subscribe(Consumer {
      ShowUtils.dimissProgressDialog()
      if (it.isOk()) {
        val result = it.result
        // The Alipay result is passed on as received; success sends the refresh broadcast, shows a
        // toast and finishes the screen.
        AliPay.getAliPay().doAliPay(mContext as Activity, result, object : AliPay.PayListener {
          override fun onPaySuccess() {
            // Sent through LocalBroadcastManager, so only receivers inside this app registered for
            // "refresh_activity" get it.
            LocalBroadcastManager.getInstance(BaseAppli.getContext().applicationContext).sendBroadcast(Intent("refresh_activity"))
            ShowUtils.showToast(mContext, mContext!!.getString(R.string.pay_success))
            (mContext as Activity).finish()
          }

          override fun onPayFailed(resultStatus: String?) {
          }
        })
      } else {
        ShowUtils.dimissProgressDialog()
        ShowUtils.showToast(BaseAppli.getContext().applicationContext, it.msg)
      }
    }, Consumer {
      ShowUtils.dimissProgressDialog()
      ShowUtils.showToast(BaseAppli.getContext().applicationContext, mContext!!.getString(R.string.common_res_text_network_err))

    })
  }

  @SuppressLint("CheckResult")
  private fun doWxPay(orderNo: String?, payType: String, actualFee: String, paymentChannel: String ,orderPaymentId: String) {
    val payOrderRequest = PayOrderRequest()
    payOrderRequest.orderNo = orderNo
    payOrderRequest.payType = payType
    payOrderRequest.actualFee =actualFee
    payOrderRequest.orderPaymentId = orderPaymentId
    payOrderRequest.paymentChannel = paymentChannel
    CategoryApi.postWxOrderPay(payOrderRequest).subscribe(Consumer {
      ShowUtils.dimissProgressDialog()
      if (it.isOk()) {
        val result = it.result
        // The server's prepay fields map one to one into WXPrepayEntity. This class handles no
        // WeChat completion itself, so nothing is broadcast or finished on this path.
        val entryEntity = WXPrepayEntity(result!!.appId, result.partnerId, result.prepayId, result.nonceStr, result.timestampSec, result.sign, result.ext)
        WechatPay.doWXPay(mContext, entryEntity)
      } else {
        ShowUtils.dimissProgressDialog()
        ShowUtils.showToast(BaseAppli.getContext().applicationContext, it.msg)
      }
    }, Consumer {
      ShowUtils.dimissProgressDialog()
      ShowUtils.showToast(BaseAppli.getContext().applicationContext, mContext!!.getString(R.string.common_res_text_network_err))
    })
  }


  @SuppressLint("CheckResult")
  private fun doAccountPay(orderNo: String?, payType: String, actualFee: String, paymentChannel: String,orderPaymentId: String) {
    val payOrderRequest = PayOrderRequest()
    payOrderRequest.orderNo = orderNo
    payOrderRequest.payType = payType
    payOrderRequest.orderPaymentId = orderPaymentId
    payOrderRequest.actualFee = actualFee
    payOrderRequest.paymentChannel = paymentChannel
    CategoryApi.postAccountOrderPay(payOrderRequest).subscribe(Consumer {
      ShowUtils.dimissProgressDialog()
      if (it.isOk()) {
        LocalBroadcastManager.getInstance(BaseAppli.getContext().applicationContext).sendBroadcast(Intent("refresh_activity"))
        ShowUtils.showToast(mContext, mContext!!.getString(R.string.pay_success))
        // The balance request starts just before the screen finishes; its answer goes to the weak
        // view.
        reqAccountBanlce()
        (mContext as Activity).finish()
      } else {
        ShowUtils.dimissProgressDialog()
        ShowUtils.showToast(BaseAppli.getContext().applicationContext, it.msg)
      }
    }, Consumer {
      ShowUtils.dimissProgressDialog()
      ShowUtils.showToast(BaseAppli.getContext().applicationContext, mContext!!.getString(R.string.common_res_text_network_err))
    })
  }

   /**
    * A non-ok response and a request error both report onAccountBalanceFalied; success passes
    * availableAmount.
    */
   fun reqAccountBanlce() {
    CategoryApi.getAccountBalance().subscribe(Consumer {
      if (it.isOk()) {
        weakView.onAccountBalance(it.result!!.availableAmount)
      } else {
        weakView.onAccountBalanceFalied()
      }

    }, Consumer {
      weakView.onAccountBalanceFalied()
    })

  }
  }
