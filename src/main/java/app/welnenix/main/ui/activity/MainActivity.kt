/*
 * Home screen on BaseActivity. initView fills a four-page pager and binds a tab indicator to it.
 * initData starts a presenter that checks the token, loads the report types and looks for a new
 * app version.
 */
package app.welnenix.main.ui.activity

import android.support.v4.app.Fragment

import app.welnenix.main.R
import app.welnenix.main.presenter.MainPresenter
import app.welnenix.main.ui.adapter.MainTabAdapter
import app.welnenix.main.ui.adapter.MainViewPagerAdapter
import app.welnenix.main.ui.fragment.ActivityFragment
import app.welnenix.main.ui.fragment.AddressFragment
import app.welnenix.main.ui.fragment.category.CategoryFragment
import app.welnenix.main.view.MainIVew

import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.component.base.BaseActivity
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlinx.android.synthetic.main.activity_main.*

/**
 * 首页: the four tabs of MainTabAdapter over one pager. No screen exists for the dynamic tab, so
 * its page stays empty.
 */
@Route(path = "/main/page")
class MainActivity : BaseActivity(), MainIVew {

    override fun layoutID(): Int = R.layout.activity_main

    override fun initView() {
        val activityFragment = ActivityFragment()
        activityFragment.setShadowView(v_shadow)
        // With four pages, a limit of 3 keeps every other page in reach (from page 0, page 3 is
        // three away), so no page is torn down while swiping.
        vp_main.offscreenPageLimit = 3
        vp_main.adapter = MainViewPagerAdapter(
            listOf(CategoryFragment(), activityFragment, Fragment(), AddressFragment()), supportFragmentManager)
        val navigator = CommonNavigator(this)
        // Adjust mode makes the tabs share the indicator's full width instead of scrolling.
        navigator.isAdjustMode = true
        navigator.adapter = MainTabAdapter(vp_main, this)
        indicator_main.navigator = navigator
        // Links the indicator to the pager's scrolling and page changes, so the selected tab
        // follows swipes.
        ViewPagerHelper.bind(indicator_main, vp_main)
    }

    override fun initData() {
        // The presenter is held only in this local; the three calls run in this order every time
        // initData runs.
        val presenter = MainPresenter(this)
        presenter.checkTokenValid()
        presenter.getAllReportType()
        presenter.checkAppNewVersion()
    }

    /**
     * The presenter has already cleared a rejected token, so the tabs show the signed-out state.
     */
    override fun isTokenValid(isValid: Boolean) {
    }
}
