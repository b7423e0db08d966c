/*
 * Shows a coupon screen with three tabs, each backed by its own fragment in a ViewPager, and a tab
 * strip with a line indicator bound to that pager. initView fills the tab titles and the fragments
 * in matching order, hands both to the pager adapter, and then calls initMagicIndicator, which
 * reads mTitleList for its tab count and labels. The titles therefore have to be filled before the
 * indicator is built. Tapping a tab moves the pager, and the bound indicator follows the pager
 * when the user swipes.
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
import com.welnenix.mine.ui.fragment.CouponChildFragment
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import kotlinx.android.synthetic.main.activity_coupon.*

class MineCouponActivity : BaseActivity() {
    private var mCommonNavigator: CommonNavigator? = null
    private var mViewPagerAdapter: MagicViewPagerAdapter? = null
    // Holds the pages in tab order, so position i here must match title i in mTitleList.
    private val mFragments = mutableListOf<Fragment>()
    // Holds the tab labels, read by both the pager adapter and the navigator adapter.
    var mTitleList = arrayListOf<String>()


    override fun layoutID() = R.layout.activity_coupon

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_coupon))

        // Clearing first means that running initView again replaces the three titles instead of
        // adding a second set.
        mTitleList.clear()
        mTitleList.add(resources.getString(R.string.mine_coupon_dis_use))
        mTitleList.add(resources.getString(R.string.mine_coupon_yet_use))
        mTitleList.add(resources.getString(R.string.mine_coupon_outdate_use))


        // Adds the fragments in the same 0, 1, 2 order as the titles, so each label sits over the
        // page built with the same index.
        mFragments.clear()
        mFragments.add(CouponChildFragment().getInstance(0))
        mFragments.add(CouponChildFragment().getInstance(1))
        mFragments.add(CouponChildFragment().getInstance(2))

        // Passes both lists to the adapter, which pairs them by position.
        mViewPagerAdapter = MagicViewPagerAdapter(supportFragmentManager, mFragments, mTitleList)
        viewpager_coupon.adapter = mViewPagerAdapter
        initMagicIndicator()
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun initData() {


    }

    // Builds the tab strip from mTitleList and links it to viewpager_coupon, so it expects
    // initView to have filled the titles and set the pager adapter first.
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.setAdjustMode(true)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            // Tab count comes from the title list, so it only matches the page count while both
            // lists are filled together.
            override fun getCount(): Int {
                return mTitleList.size
            }

            // Creates one title view per index and wires its click to the page at that same index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = resources.getColor(R.color.app_color_txt)
                simplePagerTitleView.selectedColor = resources.getColor(
                    R.color.app_color_primary
                )
                simplePagerTitleView.normalColor = resources.getColor(R.color.app_color_txt)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Tap direction: the pager jumps to the tapped tab, and the bound
                        // indicator then animates to it.
                        viewpager_coupon.currentItem = index
                    }
                })
                return simplePagerTitleView
            }

            // Builds the single line under the selected tab; the dp sizes go through Utils.dp2px
            // before use as floats.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = Utils.dp2px(this@MineCouponActivity,2).toFloat()
                indicator.lineWidth =Utils.dp2px(this@MineCouponActivity,20).toFloat()
                indicator.roundRadius = Utils.dp2px(this@MineCouponActivity,3).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.app_color_primary))
                return indicator
            }
        })

        // Detaches any navigator already on coupon_indicator before the new one is attached.
        coupon_indicator.setNavigator(null)
        coupon_indicator.setNavigator(mCommonNavigator)
        // Binding makes page changes from swiping drive the indicator's selection and line
        // position.
        ViewPagerHelper.bind(coupon_indicator, viewpager_coupon)
        //设置加载预加载页
        viewpager_coupon.setOffscreenPageLimit(3)

    }
}
