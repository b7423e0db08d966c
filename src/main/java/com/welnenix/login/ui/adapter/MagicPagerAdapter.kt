/*
 * Backs a pager whose pages are plain centred TextViews holding each title string in transparent
 * text, with the same strings returned as page titles. Pages are matched back to data by their
 * text when the pager asks for positions.
 */
package com.welnenix.login.ui.adapter

import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class MagicPagerAdapter(private val mDataList: List<String>?) :PagerAdapter(){
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val textView=TextView(container.context)
        textView.text=mDataList!![position]
        textView.gravity=Gravity.CENTER
        textView.setTextColor(Color.TRANSPARENT)
        textView.textSize=24f
        container.addView(textView)
        return textView
    }

    /**
     * A null list gives zero pages, while the methods that index the list assert it is non-null.
     */
    override fun getCount(): Int =if (mDataList != null) mDataList.size else 0

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean =view===obj
    override fun getPageTitle(position: Int): CharSequence? = mDataList!![position]


    /**
     * The page's text is looked up in the current list; a title that is gone returns POSITION_NONE
     * so the pager drops that page, and duplicate titles resolve to the first match.
     */
    override fun getItemPosition(obj: Any): Int {
        val text=(obj as TextView).text.toString()
        val index =mDataList!!.indexOf(text)

        if (index < 0) {
            return PagerAdapter.POSITION_NONE

        }
        return index
    }
}
