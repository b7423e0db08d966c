/*
 * Shows a picker that loads every activity type through ItemSearchPresenter and gives each one an
 * ItemSearchFragment page in a pager that cannot be swiped, with the type names in a vertical tab
 * strip. A pick made inside a fragment comes back through categoryListener, which stores the
 * filter values and closes the screen. The finish override puts the seven fields into a result
 * intent with code 1101 every time, so closing by tapping the top image area also returns a
 * result, one that carries the defaults.
 */
package com.welnenix.category.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.ImageView
import com.welnenix.category.R
import com.welnenix.category.model.net.response.FindAllTypeResponse
import com.welnenix.category.model.net.response.FindItemTypeResponse
import com.welnenix.category.presenter.ItemSearchPresenter
import com.welnenix.category.ui.fragment.ItemSearchFragment
import com.welnenix.category.view.ItemSearchIView
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.utils.StatusBarUtil
import com.welnenix.uikit.tools.SystemUtils
import com.welnenix.uikit.widget.NoScrollViewPager
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

class SearchCategoryActivity : BaseActivity(), ItemSearchIView, View.OnClickListener, ItemSearchFragment.OnCategoryListener {


    private var itemSearchPresenter: ItemSearchPresenter? = null

    var fragments = ArrayList<ItemSearchFragment>()

    var titles: ArrayList<String> = ArrayList()

    /**
     * These defaults (searchType 1 and empty strings) are what the caller gets back when the user
     * leaves without picking anything.
     */
    var searchType: Int? = 1
    var keyword: String? = ""
    var typeId: String? = ""
    var termId: String? = ""
    var gradeId: String? = ""
    var courseId: String? = ""
    var gradeName: String? = ""

    override fun layoutID(): Int {
        return R.layout.activity_search_category
    }

    /**
     * Makes the top image as tall as the status bar plus 80dp, so the tappable area covers the
     * status bar and a band below it.
     */
    override fun initView() {
        supportActionBar?.hide()
        val statusbarHeight = StatusBarUtil.getStatusBarHeight(this)
        val trans = findViewById<ImageView>(R.id.iv_trans)
        val layoutParams = trans.layoutParams
        layoutParams!!.height = statusbarHeight + SystemUtils.dp2px(this, 80)
        val transImage = findViewById<ImageView>(R.id.iv_trans)
        transImage.layoutParams = layoutParams
    }

    override fun initData() {
        itemSearchPresenter = ItemSearchPresenter(this)
        // The presenter answers through searchAllTypeResult, which builds the pages and tabs; it
        // must exist before this call.
        itemSearchPresenter!!.findAllType()
    }

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_trans).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_trans_50).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_trans, R.id.iv_trans_50 -> {
                finish()
            }
        }

    }


    override fun finish() {
        val intent = Intent()
        intent.putExtra("searchType", searchType)
        intent.putExtra("keyword", keyword)
        intent.putExtra("typeId", typeId)
        intent.putExtra("termId", termId)
        intent.putExtra("gradeId", gradeId)
        intent.putExtra("courseId", courseId)
        intent.putExtra("gradeName", gradeName)
        setResult(1101, intent)
        super.finish()
    }

    override fun searchItemResult(response: FindItemTypeResponse) {

    }

    /**
     * Each type adds its title and its fragment at the same time, so page i in the pager and tab i
     * in the strip refer to the same type.
     */
    override fun searchAllTypeResult(data: ArrayList<FindAllTypeResponse.AllType>?) {
        data!!.forEach {
            titles.add(it.activityType)
            fragments.add(ItemSearchFragment.newInstance("type_dialog", it.id))
        }
        // The limit equals the number of pages, so every fragment is kept alive; with 5 types, all
        // 5 stay in memory while the user switches tabs.
        findViewById<NoScrollViewPager>(R.id.item_viewpager).offscreenPageLimit = titles.size
        findViewById<NoScrollViewPager>(R.id.item_viewpager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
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

        // The tab strip is linked to the pager first, and then the adapter sets how each tab
        // looks; both use the same titles list, so their counts match.
        findViewById<VerticalTabLayout>(R.id.vertical_tablayout).setupWithViewPager(findViewById(R.id.item_viewpager))
        var adapter = MyTabAdapter(this, titles)
        findViewById<VerticalTabLayout>(R.id.vertical_tablayout).setTabAdapter(adapter)
    }

    /**
     * Copies the titles when it is built, so titles added to the activity's list later do not
     * appear. Each tab uses the same text colour whether selected or not, at size 14, with no icon
     * or badge; the background value -1 is handed to the tab library as is.
     */
    class MyTabAdapter(cxt: Context, titles: ArrayList<String>) : TabAdapter {
        var list = ArrayList<String>()
        var context: Context? = cxt

        init {
            list.addAll(titles)
        }

        override fun getIcon(position: Int): ITabView.TabIcon? {
            return null
        }

        override fun getBadge(position: Int): ITabView.TabBadge? {
            return null
        }

        override fun getTitle(position: Int): ITabView.TabTitle? {
            return ITabView.TabTitle.Builder()
                    .setTextColor(context!!.resources.getColor(R.color.app_color_txt), context!!.resources.getColor(R.color.app_color_txt))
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
     * Called by a fragment when the user picks a filter; the values are stored first because
     * finish reads them into the result intent.
     */
    override fun categoryListener(searchType: Int, keyword: String?, typeId: String?, termId: String?, gradeId: String?, gradeName: String?, courseId: String?) {
        this.searchType = searchType
        this.keyword = keyword
        this.typeId = typeId
        this.termId = termId
        this.gradeId = gradeId
        this.courseId = courseId
        this.gradeName = gradeName
        finish()
    }

}
