/*
 * Feeds a fixed list of fragments and a matching list of titles to a ViewPager through a
 * state-saving fragment adapter, with the same index selecting both.
 */
package com.welnenix.component.base.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

class MagicViewPagerAdapter(fm: FragmentManager, private val mFragments: List<Fragment>, private val mStringTitle: List<String>) : FragmentStatePagerAdapter(fm) {
    init {
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are looked up by the same position as fragments, so a title list shorter than the
        // fragment list throws when that page's title is read.
        return mStringTitle[position]
    }

    /**
     * The empty body means the base class's removal of the page's fragment never runs when the
     * pager drops a page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so it rebuilds all pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
