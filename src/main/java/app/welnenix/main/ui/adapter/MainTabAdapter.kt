/*
 * Builds the title views for a CommonNavigator tab strip that drives a ViewPager. The init block
 * loads four labels from string resources in a fixed order, and getCount reports that list's size,
 * so each index passed to getTitleView maps straight into mTabList. Each title inflates
 * layout_main_tab with a shared icon and its label, and recolours its own text when it gains or
 * loses selection. A click moves the held ViewPager to that title's index. No indicator is
 * supplied.
 */
package app.welnenix.main.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.welnenix.main.R

import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MainTabAdapter(mViewPager: ViewPager, coxt: Context) : CommonNavigatorAdapter() {
    private var mTabList = mutableListOf<String>()
    /**
     * This field is nullable and is set from the constructor argument. The click handler
     * dereferences it with !!, so setting it to null before a tab is clicked throws
     * NullPointerException.
     */
    var mViewPager : ViewPager ?= mViewPager
    /**
     * The order of the adds fixes the tab order: category, then activity, dynamic and address. A
     * click sets currentItem to the same index, so page i of the pager is the one shown for label
     * i.
     */
    init {
        var category = coxt.resources.getString(R.string.main_tab_category)
        mTabList.add(category)

        var activity = coxt.resources.getString(R.string.main_tab_activity)
        mTabList.add(activity)

        var dynamic = coxt.resources.getString(R.string.main_tab_dynamic)
        mTabList.add(dynamic)

        var address = coxt.resources.getString(R.string.main_tab_address)
        mTabList.add(address)
    }

    override fun getCount(): Int {
        return mTabList.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        // Returning null leaves the navigator without an indicator view.
        return null
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab, null)
        val titleImg = layoutView.findViewById<View>(R.id.title_img) as ImageView
        val title = layoutView.findViewById<View>(R.id.title_text) as TextView
        titleImg.setImageResource(R.mipmap.share_img)
        // index must lie in 0..3, matching the four labels; any other value throws
        // IndexOutOfBoundsException.
        title.text = mTabList[index]
        commonPagerTitleView.setContentView(layoutView)
        // The listener captures this tab's own TextView, so only its label changes colour. It
        // turns light gray on deselect and takes the parsed hex colour on select.
        commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                title.setTextColor(Color.LTGRAY)
            }

            override fun onSelected(index: Int, totalCount: Int) {
                title.setTextColor(Color.parseColor("#00C4C9"))
            }
        })
        commonPagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // index is the value captured from getTitleView, so each title always jumps to its
                // own page.
                mViewPager!!.currentItem = index
            }
        })
        return commonPagerTitleView
    }
}
