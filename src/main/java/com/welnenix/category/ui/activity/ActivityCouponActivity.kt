/*
 * Shows twenty placeholder coupon rows in a vertical list and closes when the back image in the
 * title bar is tapped. On that tap it returns result code 2001 with a fixed "activity_pay_coupon"
 * value of "50" to the calling screen.
 */
package com.welnenix.category.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.category.R
import com.welnenix.category.ui.adapter.ActivityCouponAdapter
import com.welnenix.component.base.BaseActivity
import kotlinx.android.synthetic.main.activity_coupon_list.*

@Route(path = "/category/activity/coupon")
class ActivityCouponActivity : BaseActivity() {

    // Stays null until initData assigns it, and the `!!` in initData depends on that assignment
    // coming first.
    var mAdapter: ActivityCouponAdapter? = null

    companion object StaticParams{
        /**
         * Result code passed to setResult instead of RESULT_OK, so a caller reading this result
         * has to compare against 2001.
         */
        const val CODE_CREATE_ORDER_COUPON = 2001
    }

    override fun layoutID(): Int = R.layout.activity_coupon_list

    override fun initView() {
        title_view.setLeftImageview(R.mipmap.icon_title_back_black)
        title_view.setTitleCenterText(resources.getString(R.string.activity_create_order_activity_coupon))
    }

    override fun initData() {
        mAdapter = ActivityCouponAdapter(this)
        rv_activity_coupon.layoutManager = LinearLayoutManager(this)
        rv_activity_coupon.adapter = mAdapter
        // Fixed placeholder entries "1".."20"
        val list = ArrayList<String>()
        for (i in 1..20){
            list.add(""+i)
        }
        mAdapter!!.setData(list)
    }

    override fun initListener() {
        title_view.setLeftImgClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val intent = Intent()
                intent.putExtra("activity_pay_coupon","50")
                // Only this click sets a result; any other way of leaving the screen does not put
                // the "activity_pay_coupon" extra.
                this@ActivityCouponActivity.setResult(CODE_CREATE_ORDER_COUPON,intent)
                this@ActivityCouponActivity.finish()

            }
        })
    }
}
