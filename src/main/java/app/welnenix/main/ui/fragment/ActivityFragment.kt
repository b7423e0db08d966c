/*
 * Builds a three-tab screen: titles become both the tab headers of a navigator in a MagicIndicator
 * and the pages of a ViewPager of child fragments, and the two stay in sync through click and
 * page-change callbacks. init reads this.view, so it only works once the layout from layoutID is
 * inflated. The selected tab index is kept in mPageType and, when the user picks an entry from the
 * title bar's filter popup, it is sent with the entry's position in a local "activity_refresh"
 * broadcast. The left title icon routes to login or the personal center depending on the stored
 * token.
 */
package app.welnenix.main.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.PopupWindow

import app.welnenix.main.R
import app.welnenix.main.ui.fragment.activity.ActivityChildFragment
import app.welnenix.main.ui.fragment.activity.AnswerFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.component.base.BaseFragment
import com.welnenix.component.base.view.MagicViewPagerAdapter
import com.welnenix.component.provider.UserProvider
import com.welnenix.component.utils.Utils
import com.welnenix.uikit.widget.SubscribeLiveFilterPopwindow
import com.welnenix.uikit.widget.magicindicator.MagicIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.welnenix.uikit.widget.titlebar.CommonTitleView

class ActivityFragment : BaseFragment() {

    companion object StaticParams {
        val EXTRA_TEXT = "extra_text"
    }

    /**
     * Optional overlay supplied by the host through setShadowView; it is made visible while the
     * filter popup is open and hidden again on dismiss, and a null value simply skips both steps.
     */
    private var mShadowView: View? = null

    private var mCommonNavigator: CommonNavigator? = null

    private var mTitleList = ArrayList<String>()

    private var mSubscribeLiveFilterPopwindow: SubscribeLiveFilterPopwindow? = null

    /**
     * Index of the selected tab; it starts at 0, which is the ViewPager's first page, and is sent
     * as pageIndex in the filter broadcast.
     */
    private var mPageType: Int = 0

    private var mUserProvider: UserProvider? = null

    /**
     * Parallel to mTitleList: the fragment at index i is the page for title i.
     */
    private val mFragments = ArrayList<Fragment>()

    /**
     * The layout must provide the title_bar, magic_indicator and view_pager ids that init looks
     * up.
     */
    override fun layoutID(): Int {
        return R.layout.fragment_activity
    }

    override fun init(view: View?) {

        // The cast is to a nullable type, so a missing service is not caught here; it fails later
        // at the !! in the left icon's click handler.
        mUserProvider = ARouter.getInstance().build("/login/userservice/info").navigation() as UserProvider?

        this.view!!.findViewById<CommonTitleView>(R.id.title_bar).setTitleCenterText(getString(R.string.activity_title))

        this.view!!.findViewById<CommonTitleView>(R.id.title_bar).setLeftImageview(R.mipmap.icon_person_main)

        this.view!!.findViewById<CommonTitleView>(R.id.title_bar).setTileRightIconText(R.string.acitivity_all, R.mipmap.icon_filtrate)

        // Insertion order fixes the tab indices: 0 customization, 1 provide, 2 questions;
        // onPageSelected relies on index 2 being the questions tab.
        mTitleList.add(activity!!.resources.getString(R.string.activity_customization))
        mTitleList.add(activity!!.resources.getString(R.string.activity_provide))
        mTitleList.add(activity!!.resources.getString(R.string.activity_questions))

        // The last tab hosts the answer page, the others the activity lists
        for (i in 0..(mTitleList.size - 1)) {
            // With three titles, i runs 0..2, so pages 0 and 1 get ActivityChildFragment(0) and
            // ActivityChildFragment(1) and page 2 gets AnswerFragment(2).
            if (i == mTitleList.size - 1) {
                mFragments.add(AnswerFragment(i))
            } else {
                mFragments.add(ActivityChildFragment(i))
            }
        }
        mCommonNavigator = CommonNavigator(activity)
        mCommonNavigator!!.setAdjustMode(true)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.setText(mTitleList.get(index))
                simplePagerTitleView.setTextSize(14f)
                simplePagerTitleView.setNormalColor(Color.BLACK)
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.app_color_primary))
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.app_color_txt))
                // Tapping a title only moves the ViewPager; the indicator and mPageType are then
                // updated by the page-change listener below.
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        (this@ActivityFragment.view!!.findViewById<ViewPager>(R.id.view_pager)).setCurrentItem(index)
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // With MODE_EXACTLY the line uses the fixed width set below instead of the title
                // width; all sizes are converted from dp to pixels for the screen density: 2dp
                // tall, 30dp wide, 3dp corner radius.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineHeight(Utils.dp2px(activity, 2).toFloat())
                indicator.setLineWidth(Utils.dp2px(activity, 30).toFloat())
                indicator.setRoundRadius(Utils.dp2px(activity, 3).toFloat())
                indicator.setColors(resources.getColor(R.color.app_color_primary))
                return indicator
            }
        })
        // Clears any navigator already attached before attaching the new one.
        this.view!!.findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(null)
        this.view!!.findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(mCommonNavigator)
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the child fragments.
        this.view!!.findViewById<ViewPager>(R.id.view_pager).setOffscreenPageLimit(3)
        val magicAdapter = MagicViewPagerAdapter(getChildFragmentManager(), mFragments, mTitleList)
        this.view!!.findViewById<ViewPager>(R.id.view_pager).setAdapter(magicAdapter)
        // Each ViewPager callback is forwarded to the MagicIndicator by hand, which is what makes
        // the indicator line follow swipes.
        this.view!!.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{

            override fun onPageSelected(position: Int) {
                this@ActivityFragment.view!!.findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(position)
                mPageType = position
                // The filter icon is hidden on the questions tab, so the filter popup cannot be
                // opened there and a broadcast with pageIndex 2 is not sent from it.
                if (position == 2) {
                    this@ActivityFragment.view!!.findViewById<CommonTitleView>(R.id.title_bar).setRightVisible(false)
                } else {
                    this@ActivityFragment.view!!.findViewById<CommonTitleView>(R.id.title_bar).setRightVisible(true)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@ActivityFragment.view!!.findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            override fun onPageScrollStateChanged(state: Int) {
                this@ActivityFragment.view!!.findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrollStateChanged(state)
            }

        })

        this.view!!.findViewById<CommonTitleView>(R.id.title_bar).setRightImgClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showFilterPopwindow()
            }
        })

        this.view!!.findViewById<CommonTitleView>(R.id.title_bar).setLeftImgClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A token that is empty or only whitespace counts as logged out and opens the
                // login page; any other token opens the personal center.
                if (mUserProvider!!.getToken().isBlank()) {
                    var postcard = ARouter.getInstance().build("/login/page")
                    postcard.navigation(getContext())
                } else {
                    var postcard = ARouter.getInstance().build("/host/pserson/center")
                    postcard.navigation(getContext())
                }
            }

        })
    }

    /**
     * Can be set at any time before the filter popup opens; passing null turns the overlay off.
     */
    fun setShadowView(shadowView: View?) {
        mShadowView = shadowView
    }

    /**
     * The popup is created once and reused; its entries are rebuilt and its listeners set again on
     * every opening.
     */
    private fun showFilterPopwindow() {
        mShadowView?.setVisibility(View.VISIBLE)
        if (mSubscribeLiveFilterPopwindow == null) {
            mSubscribeLiveFilterPopwindow = SubscribeLiveFilterPopwindow(activity)
        }
        // Clearing first keeps repeated openings from appending the eight entries again.
        mSubscribeLiveFilterPopwindow!!.clear()
        // The order of these entries defines the playType sent later: the first entry sends 0 and
        // the last sends 7.
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity_all))
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity_reservation_live))
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity__rreservation_recorded))
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity_reservation_server))
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity_reservation_remind))
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity_subscribe_recorded))
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity_subscribe_server))
        mSubscribeLiveFilterPopwindow!!.addData(getString(R.string.acitivity_subscribe_apply))
        // Anchored to the title bar so the list drops down below it.
        mSubscribeLiveFilterPopwindow!!.showPopWindow(view!!.findViewById<CommonTitleView>(R.id.title_bar))
        mSubscribeLiveFilterPopwindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                mShadowView?.setVisibility(View.GONE)
            }
        })
        mSubscribeLiveFilterPopwindow!!.setItemClickListener(object : SubscribeLiveFilterPopwindow.ItemClickListener{
            override fun onItemClick(position: Int) {
                // Dismissing here also fires the dismiss listener, which hides the shadow view.
                mSubscribeLiveFilterPopwindow!!.dismiss()
                var title = mSubscribeLiveFilterPopwindow!!.getItem(position)
                // The right title text becomes the chosen label, so the bar shows the active
                // filter while keeping the filter icon.
                view!!.findViewById<CommonTitleView>(R.id.title_bar).setTileRightIconText(title!!, R.mipmap.icon_filtrate)
                // Tell the current page to reload with the chosen filter
                var intent = Intent()
                // pageIndex tells a receiver which tab the filter was picked on and playType which
                // entry was picked; for example, picking the fourth entry on tab 1 sends pageIndex
                // 1 and playType 3.
                intent.setAction("activity_refresh")
                intent.putExtra("pageIndex", mPageType)
                intent.putExtra("playType", position)
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
            }
        })
    }
}
