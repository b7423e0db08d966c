/*
 * Asks ItemSearchPresenter for all activity types, and builds the paging UI only when the
 * searchAllTypeResult callback delivers them. Each type becomes one ItemSearchFragment in a
 * ViewPager, linked to a vertical tab layout that shows the type names. The titles and fragments
 * lists are filled together, so index n in the tabs and in the pager is the same type. The search
 * image in the title bar opens the search route instead. searchItemResult and categoryListener
 * have empty bodies.
 */
package com.welnenix.category.ui.activity

import android.content.Context
import android.support.v4.app.FragmentPagerAdapter
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.category.R
import com.welnenix.category.model.net.response.FindAllTypeResponse
import com.welnenix.category.model.net.response.FindItemTypeResponse
import com.welnenix.category.presenter.ItemSearchPresenter
import com.welnenix.category.ui.fragment.ItemSearchFragment
import com.welnenix.category.view.ItemSearchIView
import com.welnenix.component.base.BaseActivity
import kotlinx.android.synthetic.main.activity_category.*

import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

@Route(path = "/category/item/search")
class CategoryActivity : BaseActivity(), ItemSearchIView, ItemSearchFragment.OnCategoryListener {
    /**
     * Created in initData with this activity as its view, so results come back through the
     * ItemSearchIView methods below.
     */
    private var itemSearchPresenter: ItemSearchPresenter? = null
    override fun layoutID(): Int = R.layout.activity_category

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.activity_item_search))
        title_bar.setTitleRightImg(R.mipmap.icon_search)

    }

    override fun initData() {
        itemSearchPresenter = ItemSearchPresenter(this)
        itemSearchPresenter!!.findAllType()
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

       title_bar.setRightImgClickListener(object : View.OnClickListener{
           override fun onClick(v: View?) {
               // Opens the search screen with searchType 1 and an empty keyword, so it starts with
               // no search term.
               ARouter.getInstance()
                       .build("/category/search")
                       .withInt("searchType",1)
                       .withString("keyword","")
                       .navigation()
           }
       })

    }

    /**
     * Copies titles into its own list when constructed, so entries added to the activity's list
     * later do not reach the tabs.
     */
    class MyTabAdapter(cxt: Context, titles: ArrayList<String>) : TabAdapter {
        var list = ArrayList<String>()
        var context: Context? = null

        init {
            context = cxt
            list.addAll(titles)
        }

        override fun getIcon(position: Int): ITabView.TabIcon? {
            return null
        }

        override fun getBadge(position: Int): ITabView.TabBadge? {
            return null
        }

        /**
         * Both colour arguments use the same resource, so the tab text colour does not change
         * between tab states.
         */
        override fun getTitle(position: Int): ITabView.TabTitle? {
            return ITabView.TabTitle.Builder()
                    .setTextColor(context!!.resources.getColor(R.color.app_color_txt),
                            context!!.resources.getColor(R.color.app_color_txt))
                    .setContent(list[position])
                    .setTextSize(14)
                    .build()
        }

        override fun getBackground(position: Int): Int {
            return -1
        }

        override fun getCount(): Int {
            return list.size
        }

    }

    /**
     * Neither list is cleared, so a second searchAllTypeResult call would add its types after the
     * first set.
     */
    var titles = ArrayList<String>()
    var fragments = ArrayList<ItemSearchFragment>()
    override fun searchAllTypeResult(data: ArrayList<FindAllTypeResponse.AllType>?) {

        // A null result throws a NullPointerException here. An empty list leaves both lists empty,
        // giving a pager and tab layout with no pages.
        data!!.forEach {
            titles.add(it.activityType)
            // Each fragment gets the fixed source "type_activity" and the id of its own type.
            fragments.add(ItemSearchFragment.newInstance("type_activity",it.id))
        }



        // Sets the offscreen limit to the number of types, so all pages stay alive once created.
        // For example, with 5 types the limit is 5.
        item_viewpager.offscreenPageLimit = titles.size
        item_viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Returns the prebuilt fragment at that index rather than creating a new one.
            override fun getItem(position: Int): ItemSearchFragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }

        // The tabs are linked to the pager first, and then MyTabAdapter supplies the styled titles
        // from the same list.
        vertical_tablayout.setupWithViewPager(item_viewpager)
        vertical_tablayout.setTabAdapter(MyTabAdapter(this, titles))
    }

    override fun searchItemResult(response: FindItemTypeResponse) {

    }

    override fun categoryListener(searchType: Int, keyword: String?, typeId: String?, termId: String?, gradeId: String?, gradeName: String?, courseId: String?) {

    }

}
