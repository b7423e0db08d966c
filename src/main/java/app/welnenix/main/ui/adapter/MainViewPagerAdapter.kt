/*
 * Hands a fixed list of fragments to a ViewPager through FragmentPagerAdapter. Pages are counted
 * by the list size, and a null list counts as zero pages.
 */
package app.welnenix.main.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainViewPagerAdapter(mFragmentList: List<Fragment>? = mutableListOf(), fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private var mFragmentList : List<Fragment> ?= mutableListOf()
    init {
        this.mFragmentList = mFragmentList
    }
    override fun getCount(): Int{
        return mFragmentList?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList!![position];
    }
}
