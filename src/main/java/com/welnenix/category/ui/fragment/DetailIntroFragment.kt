/*
 * Fills the introduction page of an activity. setData pushes one ActivityInfo into the info,
 * scheme, web intro and pay layouts and decides whether the pay layout shows. The info layout
 * calls back through showStudentDialog, which opens a student dialog for the activity only for
 * logged-in users.
 */
package com.welnenix.category.ui.fragment

import android.view.View

import com.welnenix.category.R
import app.welnenix.main.common.UserManager
import com.welnenix.category.model.net.response.ActivityDetailResponse
import com.welnenix.category.widget.DetailOrderInfoLayout
import com.welnenix.category.widget.StudentDetailDialog
import com.welnenix.component.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_detail_introduce.*

class DetailIntroFragment : BaseFragment(), DetailOrderInfoLayout.DetailOrderInfoLayoutListener {

    private var activityInfo: ActivityDetailResponse.ActivityInfo? = null
    private var dialog: StudentDetailDialog? = null

    override fun layoutID() = R.layout.fragment_detail_introduce

    override fun init(view: View?) {
        initListener()
    }

    // activityInfo and its description must be non-null or !! throws. The pay layout is visible
    // only when isShowPlayer is true and publisher is false; for example, isShowPlayer true with
    // publisher true hides it.
    fun setData(isShowPlayer: Boolean, activityInfo: ActivityDetailResponse.ActivityInfo?) {
        this.activityInfo = activityInfo
        layout_info.setData(activityInfo!!)
        layout_scheme.setSchemeData(activityInfo)
        layout_intro.setWebUrl(activityInfo.description!!)
        layout_pay.setActivityData(activityInfo)
        if (isShowPlayer) {
            if (activityInfo.publisher) layout_pay.visibility = View.GONE else layout_pay.visibility = View.VISIBLE
        } else {
            layout_pay.visibility = View.GONE
        }
    }

    private fun initListener() {
        layout_info.setListenr(this)
    }

    override fun showStudentDialog() {
        if (!UserManager.isLogin()) {
            return
        }
        // A second dialog is not opened while the previous one is still added; otherwise a fresh
        // instance is created each time.
        if (dialog == null || !dialog!!.isAdded) {
            dialog = StudentDetailDialog.newInstance(activityInfo!!.id)
            dialog!!.show(activity!!.supportFragmentManager, "")
        }
    }
}
