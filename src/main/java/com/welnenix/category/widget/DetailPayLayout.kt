/*
 * A bottom bar for an activity detail screen that shows the price and a pay or subscribe button,
 * and turns a tap into an order request or a lesson-payment dialog. setActivityData must run
 * first: it stores the activity, picks which price views show, and writes a case code (1 to 4)
 * into the button's tag. onClick reads that tag, and reqPayOrder maps it to a pay type, which it
 * keeps in mPayType. After the pre-create call succeeds, a free activity only triggers refresh
 * notices, and every other case opens the order screen through enterPayView.
 */
package com.welnenix.category.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.category.R
import com.welnenix.category.common.CourseStatus
import app.welnenix.main.common.UserManager
import com.welnenix.category.model.entity.ActivityDetailRefresh
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.ActivityOrderRequest
import com.welnenix.category.model.net.response.ActivityDetailResponse
import com.welnenix.category.model.net.response.ActivityOrderResponse
import com.welnenix.category.ui.activity.CreateOrderActivity
import com.welnenix.category.widget.dialog.CourseSeparatePaymentDialog
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.common.OrderEntity
import com.welnenix.component.rxbus.RxBus
import com.welnenix.component.utils.EncryptUtils
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.XRadioGroup
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert

import io.reactivex.functions.Consumer

import java.math.BigDecimal

/**
 * Registers itself only on the pay button, so onClick sees only that view.
 */
class DetailPayLayout : RelativeLayout,View.OnClickListener{
    var mInflater :LayoutInflater? = null
    var mContext : Context? = null
    private var activityInfo : ActivityDetailResponse.ActivityInfo? = null
    private var btnPay : TextView? = null
    /**
     * Set by reqPayOrder before the request and read again in the success callback by
     * enterPayView. It keeps its previous value if a tag outside 1 to 4 arrives.
     */
    private var mPayType: String = ""
    private var mCourseSeparatePaymentDialog:CourseSeparatePaymentDialog? = null
    constructor(context: Context?, attrs: AttributeSet?) :super(context, attrs){
        mContext = context
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView(context)
    }
    private fun initView(context: Context?) {
        View.inflate(context, R.layout.layout_detail_pay, this)
        mInflater = LayoutInflater.from(context)
        btnPay = findViewById(R.id.tv_pay)
        btnPay!!.setOnClickListener (this)
        val radioGroup=findViewById<XRadioGroup>(R.id.radio_group)
        // The full-payment radio is checked by default, so a deposit-case tap with no user choice
        // orders the full price.
        radioGroup.check(R.id.radio_btn_full)
    }

    /**
     * 设置活动数据
     */
    fun setActivityData(info: ActivityDetailResponse.ActivityInfo?) {
        activityInfo = info
        val radioGroup=findViewById<XRadioGroup>(R.id.radio_group)
        // The radio group is hidden on every call and shown again only in the deposit branch
        // below, so a second call with different data does not leave it visible.
        radioGroup.visibility=View.GONE
        val viewMoney=activityInfo!!.viewMoney
        val paymentWay=info!!.paymentWay
        val deposit=info.deposit
        val playType=info.playType
        // Tag 1 means a paid activity and tag 2 a free one. The deposit branch may overwrite the
        // tag with 3, and the per-lesson branch always overwrites it with 4.
        if("n" == activityInfo!!.freeStatus){//支付
            findViewById<TextView>(R.id.tv_pay_full).text = viewMoney
            btnPay!!.tag=1
        }else{
            findViewById<TextView>(R.id.tv_pay_full).text = mContext!!.getText(R.string.activity_detail_pay_free)
            btnPay!!.tag=2
        }
        if (paymentWay == "ALL") {//一次支付
            //预约按钮状态
            if(activityInfo!!.goodsStatus=="unlocked")
                setSubcribeBtnstatus(false)
            else if("prepay"==activityInfo!!.goodsStatus){//支付尾款
                findViewById<TextView>(R.id.tv_pay).isEnabled = true
                findViewById<TextView>(R.id.tv_pay).text = context.getString(R.string.activity_course_residual_payment)
            }
            else
                setSubcribeBtnstatus(true)
            // compareTo returns 1 only for a strictly positive deposit, so "0.00" keeps the single
            // price and "50" switches to the full/part radio choice.
            if (!TextUtils.isEmpty(deposit)&&BigDecimal(deposit).compareTo(BigDecimal.ZERO)==1){//部分支付
                findViewById<XRadioGroup>(R.id.radio_group).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_price).visibility=View.GONE
                // A new full-width, 40dp-high params object replaces the button's params, so any
                // placement rules from the XML layout no longer apply to it.
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.spacing_40dp))
                btnPay!!.layoutParams=layoutParams
                // The first 3 characters of the full label and the first 5 of the part label are
                // coloured.
                findViewById<RadioButton>(R.id.radio_btn_full).text= setPirceSpanstring(3,context.getString(R.string.activity_pay_money_full,activityInfo!!.viewMoney))
                findViewById<RadioButton>(R.id.radio_btn_part).text= setPirceSpanstring(5,context.getString(R.string.activity_pay_money_part,activityInfo!!.deposit))
                btnPay!!.tag=3
            }
        } else {//分课付费
            btnPay!!.tag=4
            findViewById<LinearLayout>(R.id.ll_price).visibility=View.GONE
            findViewById<XRadioGroup>(R.id.radio_group).visibility=View.GONE
            findViewById<TextView>(R.id.tv_pay_full).text = mContext!!.getText(R.string.activity_detail_pay_free)
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.spacing_40dp))
            layoutParams.setMargins(context.resources.getDimensionPixelSize(R.dimen.spacing_15dp),0,context.resources.getDimensionPixelSize(R.dimen.spacing_15dp),0)
            btnPay!!.layoutParams = layoutParams

        }
    }
    override fun onClick(v: View?) {
        // The tag is cast to Int, so it must already have been set by setActivityData.
        val tags=v!!.tag as Int
        if(v.id == R.id.tv_pay){
            if(UserManager.isLogin()) {
                // Per-lesson activities are not ordered here: the dialog handles the choice of
                // lessons.
                if(tags==4)//分课
                    showSingleCursePayDialog()
                else
                    reqPayOrder(tags)
            }else{
                showLoginDialog()
            }
        }
    }

    private fun showLoginDialog() {
        val alert = SimpleDialogAlert(context)
        alert.setContent(context.getString(R.string.activity_login_text))
        alert.setBtnRightText(context.getString(R.string.activity_login))
        // Only the right button gets a listener, which routes to the login page by its path. The
        // dialog itself is not closed here.
        alert.setBtnRightOnClickListener {
           ARouter.getInstance().build("/login/page").navigation()
        }
        alert.show()
    }

    /**
     * 免费订单，支付订单
     */
    @SuppressLint("CheckResult")
    private fun reqPayOrder(tags:Int) {
        // Starts from the full price. Only the deposit case with the part radio checked replaces
        // it with the deposit amount.
        var money=activityInfo!!.viewMoney
        when(tags){
            1 ->mPayType=CourseStatus.PAY_FULL
            2->mPayType=CourseStatus.PAY_FULL
            3->{//判断是是部分支付还是全款支付
                if(findViewById<XRadioGroup>(R.id.radio_group).checkedRadioButtonId == R.id.radio_btn_full){
                    mPayType=CourseStatus.PAY_FULL
                }else{
                    mPayType=CourseStatus.PAY_FIRST
                    money = activityInfo!!.deposit
                }
            }
            4->mPayType=CourseStatus.PAY_FIRST
        }
        ShowUtils.showProgressDialog(context)
        val userInfo = UserManager.getUserInfo()
        val salt = userInfo.salt

        val orderRequest = ActivityOrderRequest()
        // Tags 1 to 4 each set one of these two types, so requests made from this view carry
        // goodsType "activity".
        if(mPayType == CourseStatus.PAY_FULL||mPayType == CourseStatus.PAY_FIRST) {
            orderRequest.goodsType= "activity"
        } else {
            orderRequest.goodsType= "single"
        }
        orderRequest.activityId = activityInfo!!.id
        orderRequest.fee = money
        orderRequest.payType = mPayType

        val curTime = System.currentTimeMillis()
        // The token hashes the fee string, the same curTime that is sent with the request, and the
        // user's salt joined as text. For a fee of "99.00" and a curTime of 1234, the input starts
        // "99.001234" and the salt follows.
        orderRequest.token = EncryptUtils.encryptKey(money + curTime + salt)
        orderRequest.curTime = curTime
        orderRequest.couponList = null
        // Both callbacks close the progress dialog that was opened before the request, so it is
        // dismissed whether the call succeeds or fails.
        CategoryApi.postPreCreateOrder(orderRequest).subscribe(Consumer { b ->
            ShowUtils.dimissProgressDialog()
            if (b.isOk) {
                // A free activity needs no payment screen. Success posts an in-app event, shows a
                // toast and sends a local "refresh_activity" broadcast, so listeners can reload
                // the detail.
                if (tags==2) {
                    // 通知刷新活动详情
                    RxBus.getDefault().post(164131,ActivityDetailRefresh())
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext, mContext!!.getString(R.string.activity_subscibe_success))
                    val intent = Intent("refresh_activity")
                    LocalBroadcastManager.getInstance(BaseAppli.getContext().applicationContext).sendBroadcast(intent)
                } else {
                    val entity = b.result
                    enterPayView(entity)
                }
            } else
                ShowUtils.showToast(BaseAppli.mContext.applicationContext, b.msg)

        }, Consumer { e: Throwable ->
            ShowUtils.dimissProgressDialog()
            ShowUtils.showToast(BaseAppli.mContext.applicationContext, mContext!!.getString(R.string.activity_subscibe_failed))
        })
    }

    /**
     * Uses the pay type chosen for this request and the activity's playType. It needs activityInfo
     * still set when the callback runs.
     */
    private fun enterPayView(result: ActivityOrderResponse.ResultBean) = enterPayView(mContext!!, result, mPayType, activityInfo!!.playType)

    companion object {
        /** Opens the payment screen with the created order, under "order_info" as it reads it; the lesson dialog opens it too. */
        @JvmStatic
        fun enterPayView(context: Context, result: ActivityOrderResponse.ResultBean, payType: String, playType: String) {
            val intent = Intent(context, CreateOrderActivity::class.java)
            val entity= OrderEntity()
            // The numeric fields are turned into strings through templates, so a null value would
            // arrive as the text "null".
            entity.id=result.activityInfo!!.activityId
            entity.payType=payType
            entity.playType=playType
            entity.actualPayFee="${result.actualPayFee}"
            entity.curStuCnt="${result.activityInfo.curStuCnt}"
            entity.actualPayFee="${result.actualPayFee}"
            entity.image=result.activityInfo.icon
            entity.totalFee="${result.totalFee}"
            entity.startTime=result.activityInfo.startTime
            entity.publisher=result.activityInfo.publisher
            entity.orderNo=result.orderNo
            entity.title=result.activityInfo.title
            entity.limitCnt= "${result.activityInfo.limitCnt}"
            intent.putExtra("order_info", entity)
            context.startActivity(intent)
        }
    }

    /**
     * 设置价格文字颜色
     */
    private fun setPirceSpanstring(length: Int,text: String): SpannableString {
        val spannableString = SpannableString(text)
        // SpannableString throws if length is past the end of text, so the callers' labels must be
        // at least 3 and 5 characters long.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#333333")),
                0,length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    /**
     *分课付费
     */
    private fun showSingleCursePayDialog() {
        // The dialog is created once and reused. Its data is set again before each show, so it
        // follows the latest activity.
        if (null == mCourseSeparatePaymentDialog) {
            mCourseSeparatePaymentDialog = CourseSeparatePaymentDialog(context!!)
        }
        mCourseSeparatePaymentDialog!!.setData(activityInfo!!)
        mCourseSeparatePaymentDialog!!.show()
    }


    private fun setSubcribeBtnstatus(b: Boolean) {
        findViewById<TextView>(R.id.tv_pay).isEnabled = b
        // The label depends on the playType group: "1" to "4" use subscribe wording and "6" to "8"
        // use pay wording. Any other playType keeps the current text, and only the enabled state
        // changes.
        when (activityInfo!!.playType) {
            "1","2","3","4"->
                if(b)
                    findViewById<TextView>(R.id.tv_pay).text = context.getString(R.string.activity_course_subscribe)
                else
                    findViewById<TextView>(R.id.tv_pay).text = context.getString(R.string.activity_course_already_subscribe)
            "6","7","8"->
                if(b)
                    findViewById<TextView>(R.id.tv_pay).text = context.getString(R.string.activity_detail_pay)
                else
                    findViewById<TextView>(R.id.tv_pay).text = context.getString(R.string.activity_already_detail_pay)

        }
    }
}
