/*
 * Shows the trade records in three swipeable pages for consume, charge and withdraw, each a child
 * fragment, with a tab strip above them. initView fills mTitleList and mFragments in the same
 * order, so page i and title i match, and hands both lists to the pager adapter before it builds
 * the indicator. initMagicIndicator reads mTitleList for its tab count and labels, so it must run
 * after the lists are filled. ViewPagerHelper then keeps the strip and the pager in step.
 */
package com.welnenix.mine.ui.activity

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.welnenix.component.base.BaseActivity
import com.welnenix.component.base.view.MagicViewPagerAdapter
import com.welnenix.component.utils.Utils
import com.welnenix.mine.R
import com.welnenix.mine.ui.fragment.ChargeTradingRecordChildFragment
import com.welnenix.mine.ui.fragment.ConsumeTradingRecordChildFragment
import com.welnenix.mine.ui.fragment.WithdrawTradingRecordChildFragment
import com.welnenix.uikit.widget.magicindicator.MagicIndicator
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.welnenix.uikit.widget.titlebar.CommonTitleView

/**
 * 交易记录
 */
class MineAccountRecordsActivity : BaseActivity() {

	private var mViewPagerAdapter: MagicViewPagerAdapter? = null
	private var mCommonNavigator: CommonNavigator? = null
	/**
	 * Tab labels, kept in the same order as mFragments.
	 */
	var mTitleList = ArrayList<String>()
	private val mFragments = mutableListOf<Fragment>()
	override fun layoutID(): Int {
		return R.layout.activity_account_trading_records
	}


	override fun initView() {
		findViewById<CommonTitleView>(R.id.title_bar).setLeftImageview(
			R.mipmap
				.icon_title_back_black
		)
		findViewById<CommonTitleView>(R.id.title_bar).setTitleCenterText(
			resources.getString(R.string.mine_account_trading_records)
		)
		// Clearing first keeps both lists at exactly three entries if initView runs again.
		mTitleList.clear()
		mTitleList.add(resources.getString(R.string.mine_account_trading_record_type_consume))
		mTitleList.add(resources.getString(R.string.mine_account_trading_record_type_credit))
		mTitleList.add(resources.getString(R.string.mine_account_trading_record_type_cash))

		mFragments.clear()
		mFragments.add(ConsumeTradingRecordChildFragment())
		mFragments.add(ChargeTradingRecordChildFragment())
		mFragments.add(WithdrawTradingRecordChildFragment())
		mViewPagerAdapter = MagicViewPagerAdapter(supportFragmentManager, mFragments, mTitleList)
		findViewById<ViewPager>(R.id.viewpager_record).adapter = mViewPagerAdapter
		initMagicIndicator()
	}



	override fun initData() {
	}

	private fun initMagicIndicator() {
		mCommonNavigator = CommonNavigator(this)
		// Adjust mode spreads the tabs across the full width instead of letting them scroll.
		mCommonNavigator?.setAdjustMode(true)
		mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
			// The tab count follows mTitleList, which gives three tabs here.
			override fun getCount(): Int {
				return mTitleList.size
			}

			override fun getTitleView(context: Context, index: Int): IPagerTitleView {
				val colorTransitionPagerTitleView = SimplePagerTitleView(context)
				// Label for this tab's position; for example, index 2 gets the withdraw title.
				colorTransitionPagerTitleView.text = mTitleList.get(index)
				colorTransitionPagerTitleView.textSize = 16F

				colorTransitionPagerTitleView.setNormalColor(resources.getColor(R.color.app_color_txt))
				colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.app_color_primary)
				colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.app_color_txt)

				// Tapping a tab moves the pager to the same index, which each listener captures
				// for its own tab.
				colorTransitionPagerTitleView.setOnClickListener {
					findViewById<ViewPager>(R.id.viewpager_record).currentItem = index
				}
				return colorTransitionPagerTitleView
			}

			override fun getIndicator(context: Context): IPagerIndicator {
				val linePagerIndicator = LinePagerIndicator(context)
				linePagerIndicator.run {
					// MODE_EXACTLY draws the line at the fixed lineWidth, here 20dp, instead of
					// the selected tab's full width.
					mode = LinePagerIndicator.MODE_EXACTLY
					lineHeight = Utils.dp2px(this@MineAccountRecordsActivity, 2).toFloat()
					lineWidth = Utils.dp2px(this@MineAccountRecordsActivity, 20).toFloat()
					roundRadius = Utils.dp2px(this@MineAccountRecordsActivity, 3).toFloat()
					// The accelerating start and decelerating end make the line's two ends move at
					// different speeds while it slides between tabs.
					startInterpolator = AccelerateInterpolator()
					endInterpolator = DecelerateInterpolator(2.0f)
					setColors(this@MineAccountRecordsActivity.resources.getColor(R.color.app_color_primary))
				}
				return linePagerIndicator
			}
		}
		// Setting null before the new navigator detaches any navigator attached earlier.
		findViewById<MagicIndicator>(R.id.record_indicator).navigator = null
		findViewById<MagicIndicator>(R.id.record_indicator).navigator = mCommonNavigator
		// Binding forwards the pager's scroll and selection events to the strip, so a swipe also
		// moves the indicator.
		ViewPagerHelper.bind(findViewById(R.id.record_indicator), findViewById(R.id.viewpager_record))
		// With three pages, a limit of 6 keeps every fragment alive, so switching tabs does not
		// rebuild any page.
		findViewById<ViewPager>(R.id.viewpager_record).setOffscreenPageLimit(6)
	}

	override fun initListener() {
		// The back arrow closes the screen.
		findViewById<CommonTitleView>(R.id.title_bar).setLeftImgClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				finish()
			}
		})
	}
}
