/*
 * Host personal-center screen, reached through its ARouter path, with a list of items that each
 * open an account, order, history or similar screen, or a web profile page. One OnClickListener is
 * set on all items and dispatches by view id. Data loading sits in onResume, not initData, so the
 * header's host status and unread notification count refresh every time the user returns from a
 * child screen. The status bar is made translucent with dark mode.
 */
package com.welnenix.mine.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.common.UserPreferences
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.uikit.util.QSStatusBarHelper
import com.welnenix.uikit.widget.WrapperWebViewActivity

import kotlinx.android.synthetic.main.activity_center_host.*

@Route(path = "/host/pserson/center")
class HostCenterActivity : BaseActivity() , View.OnClickListener{

    override fun layoutID(): Int {
        return R.layout.activity_center_host
    }

    override fun initView() {
        // The header view gets this activity so it can act on it, for example when loading its own
        // data.
        layout_center_header.setActivity(this)

    }

    override fun setStatusBarStyle() {
        QSStatusBarHelper.translucent(this)
        QSStatusBarHelper.setStatusBarDarkMode(this)
    }

    override fun initListener() {

        item_collection.setOnClickListener(this)
        item_recommend.setOnClickListener(this)
        item_history.setOnClickListener(this)
        item_coupon.setOnClickListener(this)
        item_account.setOnClickListener(this)
        item_invite.setOnClickListener(this)
        item_activities.setOnClickListener(this)
        item_desc.setOnClickListener(this)
        item_order.setOnClickListener(this)
    }

    // Left empty because loading happens in onResume on every return.
    override fun initData() {
    }

    @SuppressLint("CheckResult")
    private fun getStatus() {
        // The subscription is not kept, hence the CheckResult suppression; errors are ignored and
        // the header keeps what it last showed.
        MineApi.reqHostStatus().subscribe(
            {
                // Only a successful response updates the header, and its result is then asserted
                // non-null; the header also receives the background image view.
                if (it.isOk)
                    layout_center_header.setData(it.result!!,iv_user_bg)
            }, {

            }
        )
    }

    override fun onClick(v: View?) {
        // v is asserted non-null; ids with no branch are ignored.
        when (v!!.id) {
            R.id.item_recommend -> {
               openActivity(MineRecommendActivity::class.java)
            }

            R.id.item_history -> {
                    openActivity(MineHistoryRecordsActivity::class.java)
            }

            R.id.item_account -> {
               openActivity(MineAccountActivity::class.java)
            }
            R.id.item_invite -> {
                openActivity(MineInviteActivity::class.java)
            }
            R.id.item_order -> {

                openActivity(MineOrderActivity::class.java)
            }
            R.id.item_collection -> {

                openActivity(MineCollectionActivity::class.java)
            }
            R.id.item_desc -> {
                // The profile page address ends with the stored user id and reaches the web view
                // under KEY_URL.
                var intent = Intent(this, WrapperWebViewActivity::class.java)
                intent.putExtra(WrapperWebViewActivity.KEY_URL,
                    " http://www.app-site.example/user/profile/" + UserPreferences.getUserInfo().getId())
                startActivity(intent)
            }
            R.id.item_activities -> {
                openActivity(MineActivityActivity::class.java)
            }
            R.id.item_coupon -> {
                openActivity(MineCouponActivity::class.java)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on every return, so data changed in child screens appears without
        // a manual refresh.
        getStatus()
        layout_center_header.getUnReadNotifyNumber()
    }
}
