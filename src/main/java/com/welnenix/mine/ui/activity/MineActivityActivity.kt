/*
 * Shows the user's activities as two swipeable tabs. A ViewPager holds one MineActivityFragment
 * per tab, and a MagicIndicator bar above it shows the titles and a sliding line. initView fills
 * the title and fragment lists in matching order and gives them to MagicViewPagerAdapter. It then
 * builds the indicator, whose adapter reads the same title list for its count and labels.
 * ViewPagerHelper ties the indicator to the pager so swipes and title taps stay in step.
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
import com.welnenix.mine.ui.fragment.MineActivityFragment
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import kotlinx.android.synthetic.main.activity_mine_activity.*

/**
 *<pre>
 *     desc   : 我的活动
 * </pre>
 **/

class MineActivityActivity : BaseActivity() {

    private var mCommonNavigator: CommonNavigator? = null
    private var mViewPagerAdapter: MagicViewPagerAdapter? = null
    // Index-paired with mTitleList: the fragment at position i is the page shown under the title
    // at position i, so both lists must be filled in the same order and kept the same size.
    private val mFragments = mutableListOf<Fragment>()
    private var mTitleList = arrayListOf<String>()

    override fun layoutID(): Int = R.layout.activity_mine_activity

    override fun initView() {
        ///set bar attribute
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_activity))
        // Both lists are cleared before filling, so running initView again does not append
        // duplicate tabs.
        mTitleList.clear()
        mTitleList.add(resources.getString(R.string.mine_activity_publish))
        mTitleList.add(resources.getString(R.string.mine_activity_book))
        mFragments.clear()
        // The order sets the pairing: the fragment built with 1 sits under the first title, and
        // the one built with 0 under the second.
        mFragments.add(MineActivityFragment.getInstance(1))
        mFragments.add(MineActivityFragment.getInstance(0))
        mViewPagerAdapter = MagicViewPagerAdapter(supportFragmentManager, mFragments, mTitleList)
        viewpager_activity.adapter = mViewPagerAdapter
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles across the bar's width instead of letting them scroll.
        mCommonNavigator!!.setAdjustMode(true)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the title list, so it matches the pager only while both
                // lists have the same length.
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = SimplePagerTitleView(context)
                title.setText(mTitleList[index])
                title.textSize = 16f
                title.setNormalColor(resources.getColor(R.color.app_color_txt))
                title.selectedColor = resources.getColor(R.color.app_color_primary)
                title.normalColor = resources.getColor(R.color.app_color_txt)
                // Tapping a title moves the pager to that page, and the indicator follows through
                // the binding made below.
                title.setOnClickListener { viewpager_activity.currentItem = index }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth (20dp here) rather than at
                // the title's width. dp2px turns each dp value into pixels for this screen's
                // density.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = Utils.dp2px(this@MineActivityActivity, 2).toFloat()
                indicator.lineWidth = Utils.dp2px(this@MineActivityActivity, 20).toFloat()
                indicator.roundRadius = Utils.dp2px(this@MineActivityActivity, 3).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.app_color_primary))
                return indicator
            }

        })
        activity_indicator.setNavigator(null)
        activity_indicator.setNavigator(mCommonNavigator)
        // Forwards the pager's scroll and selection events to the indicator so the line and title
        // colors track the current page.
        ViewPagerHelper.bind(activity_indicator, viewpager_activity)
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs instead
        // of rebuilding them.
        viewpager_activity.offscreenPageLimit = 2
    }

    override fun initData() {
    }

    override fun initListener() {
        ///back
        title_bar.setLeftImgClickListener(View.OnClickListener { finish() })
    }

}
