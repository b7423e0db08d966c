/*
 * Shows a payment order passed in as a serialized OrderEntity, lets the user pick a payment
 * channel and submits the order through CouponPresenter. initView reads the order, sets the title,
 * fills the order card and preselects a channel. initData creates the presenter and asks for
 * coupons, and every resume asks for the account balance; the presenter answers through the
 * CouponIView callbacks. payChannel is written by initView and the channel rows and read only on
 * submit. A local broadcast registered in initView closes the page after a WeChat payment
 * succeeds, and onDestroy removes it under the same key.
 */
package com.welnenix.category.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welnenix.category.R
import com.welnenix.category.presenter.CouponPresenter
import com.welnenix.category.view.CouponIView
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.broadcast.LocalBroadCastManager
import com.welnenix.component.common.OrderEntity
import com.welnenix.component.net.response.CouponMineResponse
import com.welnenix.component.utils.StringUtils
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.titlebar.CommonTitleView
import kotlinx.android.synthetic.main.activity_create_order.*
import java.util.ArrayList

/**
 * 新建支付订单
 */
@Route(path = "/category/payment")
class CreateOrderActivity : BaseActivity(), CouponIView, View.OnClickListener {
    //支付方式
    private var payChannel: String = "wechat"
    /**
     * Null until initData runs, so the safe calls on it before then do nothing.
     */
    private var couponPresenter: CouponPresenter? = null
    /**
     * Every field shown on the page and sent on submit comes from this object.
     */
    private var mOrderEntity: OrderEntity? = null
    /**
     * Holds the order's playType code, which selects both the title text and the participant line
     * format.
     */
    private var mActivityPayWay: String? = ""
    private var mPayType: String? = ""
    override fun layoutID(): Int {
        return R.layout.activity_create_order
    }

    override fun initView() {
        // The "order_info" extra must be present, because a null value fails this non-null cast.
        mOrderEntity = intent.getSerializableExtra("order_info") as OrderEntity
        mActivityPayWay = mOrderEntity?.playType
        mPayType = mOrderEntity?.payType
        titleView.setLeftImageview(R.mipmap.icon_title_back_black)
        // Codes "1" to "4" get the subscribe title and "6" to "8" the detail-pay title; any other
        // code, "5" included, leaves the title as the layout has it.
        mActivityPayWay?.let {
            when(mActivityPayWay){
                "1"->{
                    titleView.setTitleCenterText(resources.getString(R.string.activity_course_subscribe))
                }
                "2"->{
                    titleView.setTitleCenterText(resources.getString(R.string.activity_course_subscribe))
                  }
                "3"->{
                    titleView.setTitleCenterText(resources.getString(R.string.activity_course_subscribe))
                 }
                "4"->{
                    titleView.setTitleCenterText(resources.getString(R.string.activity_course_subscribe))
                 }
                "6"->{
                    titleView.setTitleCenterText(resources.getString(R.string.activity_detail_pay))
                }
                "7"->{
                    titleView.setTitleCenterText(resources.getString(R.string.activity_detail_pay))
                }
                "8"->{
                    titleView.setTitleCenterText(resources.getString(R.string.activity_detail_pay))
                }
            }
        }
        // Runs after mActivityPayWay is set, because the participant line reads it.
        this.initOrderInfo()
        // close the page once the WeChat payment has succeeded
        LocalBroadCastManager.getInstance(this@CreateOrderActivity)
            .registerBroadcastReceiver("welnenix_wx_pay_sucess", object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    ShowUtils.showToast(BaseAppli.getContext().applicationContext, getString(R.string.pay_success))
                    this@CreateOrderActivity.finish()
                }

            })
        // Each branch sets payChannel and checks exactly one of the three icons, the same as the
        // matching click handler. A null or unknown channel keeps the default "wechat" without
        // touching the icons.
        mOrderEntity?.paymentChannel?.let {
            when(it){
                "wechat"->{
                    payChannel = "wechat"
                    iv_account_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                    iv_wechat_status.setBackgroundResource(R.mipmap.icon_rectangle_check)
                    iv_alipay_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                }

                "remain"->{
                    payChannel = "remain"
                    iv_wechat_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                    iv_alipay_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                    iv_account_status.setBackgroundResource(R.mipmap.icon_rectangle_check)
                }

                "alipay"->{
                    payChannel = "alipay"
                    iv_account_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                    iv_wechat_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                    iv_alipay_status.setBackgroundResource(R.mipmap.icon_rectangle_check)
                }
            }
        }
    }

    /**
     * Each text or image field is filled only when its value is non-null; otherwise the layout's
     * own content stays.
     */
    private fun initOrderInfo() {
        mOrderEntity?.let {
            if (it.title != null) {
                tv_activity_title.text = it.title
            }
            if (it.image != null) {
                // Loads the cover with corners rounded by 18 pixels and resized to 300 by 300.
                val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(18)).override(300, 300)
                Glide.with(BaseAppli.mContext).load(it.image).apply(requestOptions).into(iv_activity_cover)
            }

            if (it.publisher != null) {
                tv_activity_nick.text = it.publisher
            }

            if (it.startTime != null) {
                tv_activity_date.text = it.startTime
            }
            // Codes "1" to "4" show the current count against the limit, so curStuCnt 5 and
            // limitCnt 20 pass "5" and "20". Codes "6" to "8" pass only the current count, and
            // other codes leave the line unset.
            mActivityPayWay?.let { payWay ->
                when (payWay) {
                    "1",
                    "2",
                    "3",
                    "4" -> {
                        tv_activity_number.text = getString(
                            R.string.activity_order_number,
                            it.curStuCnt.toString(),
                            it.limitCnt.toString()
                        )
                    }
                    "6",
                    "7",
                    "8" -> {
                        tv_activity_number.text = BaseAppli.mContext.resources.getString(
                            R.string.activity_book_number,
                            it.curStuCnt.toString()
                        )
                    }

                }
            }


            // totalFee fills two labels with different format strings, while the amount to pay
            // below comes from actualPayFee.
            tv_activity_price_price.text = StringUtils.stringFromat(
                this,
                R.string.activity_create_order_price_value,
                it.totalFee.toString()
            )
            tv_activity_price.text = StringUtils.stringFromat(
                this,
                R.string.activity_create_order_view_money,
                it.totalFee.toString()
            )
            tv_order_realpay_money.text = StringUtils.stringFromat(
                this,
                R.string.activity_create_order_pay_money,
                it.actualPayFee.toString()
            )

        }
    }

    /**
     * Coupons are requested for this order's id; the answer arrives in CouponList.
     */
    override fun initData() {
        couponPresenter = CouponPresenter(this)
        couponPresenter?.reqActivityCouponList(mOrderEntity?.id)
    }

    /**
     * Runs on every resume, so the balance is fetched again whenever the user comes back to this
     * page.
     */
    override fun onResume() {
        super.onResume()
        couponPresenter?.reqAccountBanlce()
    }

    override fun initListener() {
        rl_choose_coupon.setOnClickListener(this)
        rl_pay_wechat.setOnClickListener(this)
        rl_pay_alipay.setOnClickListener(this)
        tv_order_submit.setOnClickListener(this)
        rl_pay_account.setOnClickListener(this)
        titleView.setLeftImgClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@CreateOrderActivity.finish()
            }

        })
    }


    /**
     * Dispatches the clicks of the four rows and the submit button that initListener registered.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.rl_choose_coupon -> {
                // Opens the coupon list with request code 2001.
                startActivityForResult(Intent(this, ActivityCouponActivity::class.java), 2001)
            }

            // Each channel row sets payChannel and toggles the icons so that only its own is
            // checked.
            R.id.rl_pay_wechat -> {
                payChannel = "wechat"
                iv_account_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                iv_wechat_status.setBackgroundResource(R.mipmap.icon_rectangle_check)
                iv_alipay_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
            }

            R.id.rl_pay_alipay -> {
                payChannel = "alipay"
                iv_account_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                iv_wechat_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                iv_alipay_status.setBackgroundResource(R.mipmap.icon_rectangle_check)
            }

            R.id.rl_pay_account -> {
                payChannel = "remain"
                iv_wechat_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                iv_alipay_status.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
                iv_account_status.setBackgroundResource(R.mipmap.icon_rectangle_check)
            }

            R.id.tv_order_submit -> {
                // The progress dialog opens before the create-order request is sent.
                ShowUtils.showProgressDialog(this)
                // An empty or null orderNo makes the presenter supply one; otherwise the order's
                // own number is reused.
                val orderNo = if (TextUtils.isEmpty(mOrderEntity!!.orderNo)) {
                    couponPresenter!!.getOrderNo()
                } else {
                    mOrderEntity!!.orderNo
                }

                // The price sent is actualPayFee, not totalFee, together with the channel chosen
                // last.
                couponPresenter!!.reqCreateOrderInfo(
                    orderNo = orderNo,
                    payChannel = payChannel,
                    id = mOrderEntity!!.id,
                    price = mOrderEntity!!.actualPayFee,
                    payType = mOrderEntity!!.payType
                )

            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The coupon row is shown only when the list has at least one coupon.
     */
    override fun CouponList(couponList: ArrayList<CouponMineResponse.Coupon>?) {
        if (couponList!!.size > 0) {

            item_coupon.visibility = View.VISIBLE
        } else {
            item_coupon.visibility = View.GONE
        }
    }

    /**
     * Puts the balance returned by the presenter into the account channel's text.
     */
    override fun onAccountBalance(availableAmount: String?) {
        tv_balace.text = getString(R.string.account_pay_text, availableAmount)
    }

    /**
     * When the balance request fails, the text shows "0" instead.
     */
    override fun onAccountBalanceFalied() {
        tv_balace.text = getString(R.string.account_pay_text,"0")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the payment-success receiver under the key it was registered with in initView.
        LocalBroadCastManager.getInstance(this@CreateOrderActivity).destroy("welnenix_wx_pay_sucess")
    }
}
