/*
 * Shows the user's orders as three swipeable tabs. initView fills mTitleList and mFragments in the
 * same order, so index i in both lists names and holds the same page. It then hands both lists to
 * a MagicViewPagerAdapter on viewpager_order and calls initMagicIndicator. That method builds a
 * CommonNavigator whose tab count and labels are read from mTitleList and attaches it to
 * order_indicator. It then links the indicator to the pager so taps and swipes stay in step.
 */
package com.welnenix.mine.ui.activity

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.welnenix.component.base.BaseActivity
import com.welnenix.component.base.view.MagicViewPagerAdapter
import com.welnenix.component.utils.Utils
import com.welnenix.mine.R
import com.welnenix.mine.ui.fragment.MineOrderFragment
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import kotlinx.android.synthetic.main.activity_mine_order.*

/**
 * 我的订单
 */
class MineOrderActivity : BaseActivity() {
    // The navigator and the pager adapter both read these lists, so titles and fragments must keep
    // the same length and order.
    private var mCommonNavigator: CommonNavigator? = null
    private var mTitleList = ArrayList<String>()
    private var mFragments = mutableListOf<Fragment>()
    private var mViewPagerAdapter: MagicViewPagerAdapter? = null

    override fun layoutID(): Int {
        return R.layout.activity_mine_order
    }

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_order))

        // Both lists are cleared before they are filled, so a repeated initView does not add
        // duplicate tabs.
        mTitleList.clear()
        mTitleList.add(resources.getString(R.string.mine_order_both))
        mTitleList.add(resources.getString(R.string.mine_order_wait_pay))
        mTitleList.add(resources.getString(R.string.mine_order_finish))

        mFragments.clear()
        // Each fragment is created with its own string argument: "all", "def" or "finished".
        mFragments.add(MineOrderFragment.getInstance("all"))
        mFragments.add(MineOrderFragment.getInstance("def"))
        mFragments.add(MineOrderFragment.getInstance("finished"))

        mViewPagerAdapter = MagicViewPagerAdapter(supportFragmentManager, mFragments, mTitleList)
        viewpager_order.adapter = mViewPagerAdapter

        initMagicIndicator()

    }

    override fun initListener() {

        title_bar.setLeftImgClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun initData() {
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        // In adjust mode the tab titles share the indicator's width instead of scrolling.
        mCommonNavigator!!.isAdjustMode = true

        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            // Each title view is built for one index; tapping it switches the pager to that same
            // index, which relies on the titles and fragments having matching positions.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = resources.getColor(R.color.app_color_txt)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.app_color_primary)

                simplePagerTitleView.normalColor = resources.getColor(R.color.app_color_txt)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        viewpager_order.currentItem = index
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 20 dp rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Sizes are given in dp and converted to pixels for this activity before being
                // passed to the indicator as floats.
                indicator.lineHeight = Utils.dp2px(this@MineOrderActivity, 2).toFloat()
                indicator.lineWidth = Utils.dp2px(this@MineOrderActivity, 20).toFloat()
                indicator.roundRadius = Utils.dp2px(this@MineOrderActivity, 3).toFloat()
                // The two interpolators control how the indicator line's ends move while it slides
                // between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.app_color_primary))

                return indicator
            }
        }
        order_indicator.navigator = null
        order_indicator.navigator = mCommonNavigator
        // Binding makes the indicator follow page changes on viewpager_order, including swipes
        // that do not come from a tab tap.
        ViewPagerHelper.bind(order_indicator, viewpager_order)
        // With three pages, a limit of 3 is more than the two neighbours any page can have, so all
        // three fragments stay alive while switching tabs.
        viewpager_order.offscreenPageLimit = 3
    }
}
