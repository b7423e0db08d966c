/*
 * A custom RelativeLayout that renders the top section of an activity detail page. The
 * constructors inflate its layout and wire the avatar and subscribe clicks. setData then fills the
 * title, avatar, nickname, enrolment counter and highlight tags, and starts a score request whose
 * reply fills the rating views later. The activityInfo field is the shared state that the click
 * handler, the score request and the tag builder all read, so setData must run before any of them
 * is useful. A click on the subscribe row is forwarded to the listener given through setListenr.
 */
package com.welnenix.category.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hyphenate.easeui.widget.EaseImageView
import com.welnenix.app.GlideApp
import com.welnenix.category.R
import app.welnenix.main.common.UserManager
import com.welnenix.category.model.entity.ActivityLightEnum
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.GradeScoreGetRequest
import com.welnenix.category.model.net.response.ActivityDetailResponse
import com.welnenix.uikit.widget.MyRatingBar
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert
import com.welnenix.uikit.widget.tagflowlayout.FlowLayout
import com.welnenix.uikit.widget.tagflowlayout.TagAdapter
import com.welnenix.uikit.widget.tagflowlayout.TagFlowLayout

import java.math.BigDecimal

/**
 * Description: 活动详情顶部视图
 */
class DetailOrderInfoLayout : RelativeLayout {

    /**
     * Kept from the constructor and dereferenced with !! in setData and the tag helpers, so those
     * calls need a non-null Context.
     */
    var mContext: Context? = null

    var mInflater: LayoutInflater? = null

    /**
     * Assigned only in setData; the avatar click checks it for null, but getActivityScore and
     * initActivityLight dereference it with !!.
     */
    var activityInfo: ActivityDetailResponse.ActivityInfo? = null

    /**
     * Inflation in initView must come before initListener, because rl_subscribe only exists once
     * the layout is inflated.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        initView(context)
        initListener()
    }

    /**
     * Runs the same steps as the two-argument constructor, in the same order.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        initView(context)
        initListener()
    }

    /**
     * 初始化视图
     */
    fun initView(mContext: Context?) {
        // Passing this as root attaches the inflated children to this layout, which is what lets
        // every later findViewById find them.
        View.inflate(mContext, R.layout.layout_detail_info_order, this)
        mInflater = LayoutInflater.from(mContext)
        //跳转至个人中心
        (findViewById<View>(R.id.iv_producer_avatar) as EaseImageView).setOnClickListener {
            // Before login or before setData, the click does nothing; it opens the user centre for
            // the activity's owner only once both hold.
            if (UserManager.isLogin() && activityInfo != null) {
                val userId = activityInfo!!.userId
                ARouter.getInstance()
                        .build("/user/center")
                        .withString("userId", userId)
                        .navigation(context)
            }
        }
    }

    var listener: DetailOrderInfoLayoutListener? = null

    /**
     * Replaces any earlier listener; it is read at click time, so it may be set after construction
     * but must be non-null before the first click on the subscribe row.
     */
    fun setListenr(l: DetailOrderInfoLayoutListener?) {
        this.listener = l
    }

    interface DetailOrderInfoLayoutListener {
        fun showStudentDialog()
    }

    /**
     * 赋值显示
     */
    @SuppressLint("StringFormatMatches", "SetTextI18n")
    fun setData(activityInfo: ActivityDetailResponse.ActivityInfo) {

        // Stored first because getActivityScore and initActivityLight, called below, read the
        // field rather than the parameter.
        this.activityInfo = activityInfo

        // 活动标题
        if (activityInfo.title != null) {
            (findViewById<View>(R.id.tv_activity_title) as TextView).text =
                    activityInfo.title
        }

        // 主播头像
        GlideApp.with(mContext!!).load(activityInfo.headImage)
                .placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .into(findViewById<View>(R.id.iv_producer_avatar) as EaseImageView)

        // 主播昵称
        if (activityInfo.nickname != null) {
            (findViewById<View>(R.id.tv_producer_nick) as TextView).text = activityInfo.nickname
        }

        // 获取课程评分
        getActivityScore()

        //活动预约人数
        val appointmentNumber: String = activityInfo.appointmentNumber.toString()
        //活动限制人数
        val limitNumber: String? = activityInfo.limitNumber.toString()

        // 报名人数 预约人数
        when (activityInfo.playType) {
            "1", "2", "3", "4" -> {
                // 报名人数 / 限制人数
                findViewById<TextView>(R.id.tv_activity_number).text = mContext!!.getString(R.string.activity_order_number_simple)
                // For example, 3 appointments with a limit of 10 shows "3/10".
                findViewById<TextView>(R.id.tv_subscribe_num).text = "$appointmentNumber/$limitNumber"
            }
            "6", "7", "8" -> {
                // 预约人数
                findViewById<TextView>(R.id.tv_activity_number).text = mContext!!.getString(R.string.activity_book_number_simple)
                // Any playType other than these seven codes matches no branch, so both text views
                // keep their previous text.
                findViewById<TextView>(R.id.tv_subscribe_num).text = activityInfo.appointmentNumber.toString()
            }
        }
        // Each setData call builds a new adapter, replacing the previous tags.
        initActivityLight()
    }

    /**
     * 课程评分相关
     */
    private fun initScore(score: String?) {
        // The score must be a numeric string; compareTo ignores scale, so "0.00" counts as zero
        // and shows the no-score text, while "4.50" shows "4.5" after the float round-trip.
        if (BigDecimal(score).compareTo(BigDecimal.ZERO) != 0) {
            findViewById<TextView>(R.id.tv_activity_score).text =
                    score!!.toFloat().toString()

            findViewById<MyRatingBar>(R.id.activity_rating_bar).setS(score)
        } else {
            findViewById<TextView>(R.id.tv_activity_score).text =
                    mContext!!.getString(R.string.activity_detail_order_no_score)

            findViewById<MyRatingBar>(R.id.activity_rating_bar).setS("0.0")
        }
    }


    /**
     * 活动亮点标签
     */
    private fun initActivityLight() {

        // Order of adding is the order of tags on screen; exactly one refund tag is always added
        // first, so the list is never empty.
        val list: MutableList<ActivityLightEnum> = mutableListOf()

        //活动是否支持退款
        if (activityInfo!!.refundRatio != null && activityInfo!!.refundTime != null) {
            list.add(ActivityLightEnum.LIGHT_BACK_YES)
        } else {
            list.add(ActivityLightEnum.LIGHT_BACK_NO)
        }

        //活动是否0元
        if (BigDecimal(activityInfo!!.viewMoney).compareTo(BigDecimal.ZERO) == 0) {
            list.add(ActivityLightEnum.LIGHT_MONEY_FREE)
        }

        //活动是否有优惠卷
        if (activityInfo!!.coupon != null) {
            list.add(ActivityLightEnum.LIGHT_COUPON_YES)
        }

        //活动是否可试听
        if (activityInfo!!.isAudition == "1") {
            list.add(ActivityLightEnum.LIGHT_CAN_TRY)
        }

        //活动是否一对一  限制人数为1
        val number = activityInfo!!.limitNumber
        // A limit of exactly 1 marks the activity as one-to-one; a null limit adds no tag.
        if (number != null && number.toInt() == 1) {
            list.add(ActivityLightEnum.LIGHT_ONE_ONE)
        }

        //活动支持前置金  deposit前置金额 >0 支持前置
        if (BigDecimal(activityInfo!!.deposit).compareTo(BigDecimal.ZERO) > 0) {
            list.add(ActivityLightEnum.LIGHT_FRONT_MONEY)
        }

        findViewById<TagFlowLayout>(R.id.activity_tag_flow).adapter = object : TagAdapter<ActivityLightEnum>(list.toTypedArray()) {
            override fun getView(parent: FlowLayout, position: Int, ale: ActivityLightEnum): View {
                // Inflated with the flow layout as parent for layout params but not attached,
                // since the view is returned to the adapter's caller.
                val view = mInflater!!.inflate(R.layout.layout_flowlayout_item,
                        findViewById<TagFlowLayout>(R.id.activity_tag_flow), false) as TextView
                view.text = getLightName(ale)
                view.setTextColor(Color.parseColor(getLightTxtColor(ale)))
                view.background = mContext!!.getDrawable(getLightBackRes(ale)!!)
                return view
            }
        }

    }

    /**
     * The three mapping functions are when expressions over the enum with no else, so adding an
     * ActivityLightEnum constant fails to compile until all three cover it.
     */
    fun getLightName(activityLightEnum: ActivityLightEnum): String? {
        return when (activityLightEnum) {
            ActivityLightEnum.LIGHT_MONEY_FREE -> {
                mContext!!.getString(R.string.activity_light_money_free)
            }
            ActivityLightEnum.LIGHT_BACK_NO -> {
                mContext!!.getString(R.string.activity_light_back_no)
            }
            ActivityLightEnum.LIGHT_BACK_YES -> {
                mContext!!.getString(R.string.activity_light_back_yes)
            }
            ActivityLightEnum.LIGHT_COUPON_YES -> {
                mContext!!.getString(R.string.activity_light_coupon_yes)
            }

            ActivityLightEnum.LIGHT_FRONT_MONEY -> {
                mContext!!.getString(R.string.activity_light_front_money)
            }
            ActivityLightEnum.LIGHT_CAN_TRY -> {
                mContext!!.getString(R.string.activity_light_can_try)
            }
            ActivityLightEnum.LIGHT_ONE_ONE -> {
                mContext!!.getString(R.string.activity_light_one_one)
            }
        }
    }

    /**
     * Each colour matches the hex in the name of the background drawable getLightBackRes returns
     * for the same value; change them together.
     */
    fun getLightTxtColor(activityLightEnum: ActivityLightEnum): String? {
        return when (activityLightEnum) {
            ActivityLightEnum.LIGHT_MONEY_FREE -> {
                "#988ff5"
            }
            ActivityLightEnum.LIGHT_BACK_NO -> {
                "#ffb63b"
            }
            ActivityLightEnum.LIGHT_BACK_YES -> {
                "#c88ff5"
            }
            ActivityLightEnum.LIGHT_COUPON_YES -> {
                "#f9938f"
            }

            ActivityLightEnum.LIGHT_FRONT_MONEY -> {
                "#7ab8ff"
            }
            ActivityLightEnum.LIGHT_CAN_TRY -> {
                "#7bba39"
            }
            ActivityLightEnum.LIGHT_ONE_ONE -> {
                "#7891e5"
            }
        }
    }

    /**
     * Every branch returns a resource id, so the !! at the call site holds for all current enum
     * values.
     */
    fun getLightBackRes(activityLightEnum: ActivityLightEnum): Int? {
        return when (activityLightEnum) {
            ActivityLightEnum.LIGHT_MONEY_FREE -> {
                R.drawable.shape_tag_988ff5
            }
            ActivityLightEnum.LIGHT_BACK_NO -> {
                R.drawable.shape_tag_ffb63b
            }
            ActivityLightEnum.LIGHT_BACK_YES -> {
                R.drawable.shape_tag_c88ff5
            }
            ActivityLightEnum.LIGHT_COUPON_YES -> {
                R.drawable.shape_tag_f9938f
            }

            ActivityLightEnum.LIGHT_FRONT_MONEY -> {
                R.drawable.shape_tag_7ab8ff
            }
            ActivityLightEnum.LIGHT_CAN_TRY -> {
                R.drawable.shape_tag_7bba39
            }
            ActivityLightEnum.LIGHT_ONE_ONE -> {
                R.drawable.shape_tag_7891e5
            }
        }
    }

    /**
     * 监听
     */
    private fun initListener() {

        // The listener is dereferenced with !!, so a click before setListenr, or after setting
        // null, throws.
        findViewById<RelativeLayout>(R.id.rl_subscribe).setOnClickListener {
            listener!!.showStudentDialog()
        }
    }

    private fun getActivityScore() {
        // The request is asynchronous: the rating views are filled only when the reply arrives,
        // and the empty error callback leaves them at their layout defaults on failure.
        CategoryApi.reqGetGradeScore("/api/v1/comment/score/get", GradeScoreGetRequest().apply {
            activityId = activityInfo!!.id
        }).subscribe({
            if (it.isOk && it.result != null) {
                // avgScore goes straight into initScore, so it must be a numeric string there.
                initScore(it.result!!.avgScore)
            } else {
                // A non-OK reply or a missing result is shown as the no-score state.
                initScore("0")
            }
        }, {
        })
    }

    /**
     * 活动详情页登录
     */
    private fun showLoginDialog() {

        // Builds a one-button alert whose right button opens the login page; it is not shown until
        // show is called.
        val alert = SimpleDialogAlert(context)
        alert.setContent(context.getString(R.string.activity_login_text))
        alert.setBtnRightText(context.getString(R.string.activity_login))
        alert.setBtnRightOnClickListener(object : SimpleDialogAlert.BtnRightClickListener {
            override fun onClick() {
                //引导至登录
                ARouter.getInstance().build("/login/page").navigation()
            }
        })
        alert.show()
    }
}
