/*
 * Search screen that looks up courses either by a typed keyword (searchType 1) or by category
 * filters picked in SearchCategoryActivity (searchType 2), and lists the results. Route extras
 * fill the @Autowired fields. The key listener, the category result, and the sort and filter
 * popups each change shared state (searchType, keyWord, the ids, activityType, currentSortType)
 * and then call goSearch. The presenter answers through searchResult and courseItems. Results are
 * copied into one of three lists chosen by playTypeId and handed to the adapter, while course
 * items feed the filter popup.
 */
package com.welnenix.category.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.category.R
import com.welnenix.category.model.entity.SearchSortEnum
import com.welnenix.category.model.net.response.FindCourseTypeResponse
import com.welnenix.category.model.net.response.SearchResponse
import com.welnenix.category.presenter.SearchPresenter
import com.welnenix.category.ui.adapter.SearchAdapter
import com.welnenix.category.view.SearchIView
import com.welnenix.category.widget.SearchFilterPopupWindow
import com.welnenix.category.widget.SearchSortPopupWindow
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.utils.LogUtils
import com.welnenix.uikit.tools.KeyBoardUtils

import java.util.ArrayList

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_search.*

@Route(path = "/category/search")
class SearchActivity : BaseActivity(), SearchIView, View.OnKeyListener, View.OnClickListener, SearchSortPopupWindow.onSortClickListener, SearchFilterPopupWindow.onFilterClickListener {

    // Created on the first filter tap and reused for every later one.
    private var filterPopwindow: SearchFilterPopupWindow? = null
    private var mSearchPresenter: SearchPresenter? = null
    private var searchAdapter: SearchAdapter? = null
    // 1 selects a keyword search and 2 a category search. The default 0 makes goSearch send no
    // request.
    @JvmField
    @Autowired(name = "searchType")
    var searchType = 0
    private var sortPopwindow: SearchSortPopupWindow? = null

    @JvmField
    @Autowired(name = "keyword")
    var keyWord = ""
    @JvmField
    @Autowired(name = "typeId")
    var typeId = ""
    @JvmField
    @Autowired(name = "termId")
    var termId = ""
    @JvmField
    @Autowired(name = "gradeId")
    var gradeId = ""
    @JvmField
    @Autowired(name = "courseId")
    var courseId = ""

    @JvmField
    @Autowired(name = "gradeName")
    var gradeName = ""
    // One cached result list per playTypeId ("0", "1", "2"). searchResult clears the matching list
    // and refills it before passing it to the adapter.
    private var bothData = arrayListOf<SearchResponse.Search>()
    private var reservationData = arrayListOf<SearchResponse.Search>()
    private var subscribeData = arrayListOf<SearchResponse.Search>()
    // Passed to every presenter search and to the filter popup. onCourseClick replaces it with the
    // chosen type.
    var activityType = "0"

    // Filled by the presenter's courseItems callback and read when the filter popup opens. It
    // stays empty until searchCourseByGradeId has answered.
    private var courseItems = arrayListOf<FindCourseTypeResponse.CourseType>()

    override fun layoutID(): Int {
        return R.layout.activity_search
    }

    // The presenter and adapter are built here, and later methods dereference them with !!. Those
    // methods therefore rely on initView having run first.
    override fun initView() {
        mSearchPresenter = SearchPresenter(this)
        searchAdapter = SearchAdapter(this)
        lv_search_list.adapter = searchAdapter
    }

    override fun initListener() {
        et_search.setOnKeyListener(this)
        tv_search_cancel.setOnClickListener(this)
        ll_sort.setOnClickListener(this)
        ll_category.setOnClickListener(this)
        ll_filter.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_search_cancel -> {
                KeyBoardUtils.closeKeybord(et_search, this)
                finish()
            }

            R.id.ll_sort -> {
                initIndicator(1)
                showSortPopupWindow()
            }

            // Switching to category mode clears the keyword, so the next goSearch uses the
            // filters. The picker's choices come back through onActivityResult.
            R.id.ll_category -> {
                tv_category_title.text = resources.getString(R.string.search_classified_search)
                tv_search_result.visibility = View.GONE
                searchType = 1
                et_search.setText("")
                keyWord = ""

                initIndicator(2)
                startActivityForResult(Intent(this, SearchCategoryActivity::class.java), 1101)

            }
            R.id.ll_filter -> {
                initIndicator(3)
                showFilterPopwindow()
            }
        }
    }

    // A non-blank routed keyword starts a search with the routed searchType. searchType 2 also
    // requests the course items for gradeId.
    override fun initData() {
        if (!keyWord.isBlank()) {
            goSearch()
        }
        if (searchType == 2) {
            mSearchPresenter!!.searchCourseByGradeId(gradeId)
            goSearch()
        }

    }

    // Acts only when Enter is released. It reads the box into keyWord and hides the keyboard, and
    // a non-blank keyword switches to keyword search. Every path returns false, so the key event
    // is never consumed here.
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event!!.action == KeyEvent.ACTION_UP) {
                keyWord = et_search.text.toString()
                KeyBoardUtils.closeKeybord(et_search, this)

                if (keyWord.isNotBlank()) {
                    searchType = 1
                    goSearch()
                }

                return false;
            }
            return false;

        }
        return false;
    }


    // Applies the filters returned by the category picker. It resets the indicator and reads
    // searchType (1 when absent) and the ids. It also refreshes course items for the new grade
    // before searching.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /*分类搜索*/


        initIndicator(0)
        searchType = data!!.getIntExtra("searchType", 1)
        keyWord = data.getStringExtra("keyword")
        typeId = data.getStringExtra("typeId")
        termId = data.getStringExtra("termId")
        gradeId = data.getStringExtra("gradeId")

        // A blank gradeName falls back to the generic classified-search title.
        if (data.getStringExtra("gradeName").isBlank()) {
            gradeName = resources.getString(R.string.search_classified_search)
        } else
            gradeName = data.getStringExtra("gradeName")
        tv_category_title.text = gradeName

        courseId = data.getStringExtra("courseId")
        mSearchPresenter!!.searchCourseByGradeId(gradeId)
        goSearch()

    }


    // Puts all three tab titles and arrows in the inactive style, then highlights one: 1 for sort,
    // 2 for category, 3 for filter. Passing 0 or any other value leaves all three inactive, which
    // is what the popups' dismiss listeners use.
    private fun initIndicator(type: Int) {
        tv_sort_title.setTextColor(resources.getColor(R.color.app_color_txt_soft))
        tv_category_title.setTextColor(resources.getColor(R.color.app_color_txt_soft))
        tv_filter_title.setTextColor(resources.getColor(R.color.app_color_txt_soft))

        iv_arrow_sort.setBackgroundResource(R.mipmap.icon_arrow_down)
        iv_arrow_category.setBackgroundResource(R.mipmap.icon_arrow_down)
        iv_arrow_filter.setBackgroundResource(R.mipmap.icon_arrow_down)
        when (type) {
            1 -> {
                tv_sort_title.setTextColor(resources.getColor(R.color.app_color_primary))
                iv_arrow_sort.setBackgroundResource(R.mipmap.icon_arrow_up)
            }

            2 -> {
                tv_category_title.setTextColor(resources.getColor(R.color.app_color_primary))
                iv_arrow_category.setBackgroundResource(R.mipmap.icon_arrow_up)
            }

            3 -> {
                tv_filter_title.setTextColor(resources.getColor(R.color.app_color_primary))
                iv_arrow_filter.setBackgroundResource(R.mipmap.icon_arrow_up)
            }
        }
    }

    // Dispatches on searchType. Both branches pass activityType and currentSortType. Branch 1
    // searches by keyWord and branch 2 by typeId, termId, gradeId and courseId.
    private fun goSearch() {

        LogUtils.e("搜索参数    ", "searchType = " + searchType + "  keyword = " + keyWord + "  typeId = " + typeId + "  termId = " + termId + "  gradeId = " + gradeId + "  courseId = " + courseId + "  ")

        when (searchType) {

            1 -> {
                mSearchPresenter!!.searchByKey(activityType, keyWord, currentSortType)
                mSearchPresenter!!.searchByKey(activityType, keyWord, currentSortType)
                mSearchPresenter!!.searchByKey(activityType, keyWord, currentSortType)
            }

            2 -> {
                mSearchPresenter!!.searchByItem(activityType, currentSortType, typeId, termId, gradeId, courseId)
                mSearchPresenter!!.searchByItem(activityType, currentSortType, typeId, termId, gradeId, courseId)
                mSearchPresenter!!.searchByItem(activityType, currentSortType, typeId, termId, gradeId, courseId)

            }
        }


    }

    // Shows the list when there are results and the empty view otherwise.
    override fun searchResult(playTypeId: String, data: java.util.ArrayList<SearchResponse.Search>?) {

        if (data!!.size > 0) {
            lv_search_list.visibility = View.VISIBLE
            tv_search_null.visibility = View.GONE
        } else {
            lv_search_list.visibility = View.GONE
            tv_search_null.visibility = View.VISIBLE
        }

        // The count line appears only for a category search with hits, for example gradeName with
        // "12". Any other case hides the line and resets the category title.
        if (searchType == 2 && data.size > 0) {
            tv_search_result.visibility = View.VISIBLE
            tv_search_result.text = resources.getString(R.string.activity_search_result, gradeName, data.size.toString())

        } else {
            tv_search_result.visibility = View.GONE
            tv_category_title.text = resources.getString(R.string.search_classified_search)
        }

        // playTypeId chooses which cached list is refilled. Any id other than "0", "1" or "2"
        // leaves the adapter's data unchanged.
        when (playTypeId) {
            "0" -> {
                bothData.clear()
                bothData.addAll(data)
                searchAdapter!!.setData(bothData)

            }
            "1" -> {
                reservationData.clear()
                reservationData.addAll(data)
                searchAdapter!!.setData(reservationData)

            }
            "2" -> {
                subscribeData.clear()
                subscribeData.addAll(data)
                searchAdapter!!.setData(subscribeData)

            }
        }
    }

    override fun courseItems(datas: ArrayList<FindCourseTypeResponse.CourseType>) {
        courseItems.clear()
        courseItems.addAll(datas)

    }

    // The popup is shown first, then given the current activityType and course items. Closing it
    // clears the tab highlight.
    private fun showFilterPopwindow() {
        if (filterPopwindow == null) {
            filterPopwindow = SearchFilterPopupWindow(this)
        }
        filterPopwindow!!.showPopWindow(layout_search_indicator)
        filterPopwindow!!.initData(this, activityType, courseItems)
        filterPopwindow!!.setOnDismissListener { initIndicator(0) }
    }

    // The chosen filter replaces activityType and courseId, then the search reruns with the
    // current searchType.
    override fun onCourseClick(type: String, courseID: String) {
        activityType = type
        courseId = courseID
        goSearch()
    }

    // Starts as SORT_ZONGHE. onSortClick replaces it, and it is passed to every search call and to
    // the sort popup.
    private var currentSortType: SearchSortEnum? = SearchSortEnum.SORT_ZONGHE

    private fun showSortPopupWindow() {
        if (sortPopwindow == null) {
            sortPopwindow = SearchSortPopupWindow(this)
        }
        // The popup receives the current sort so it can mark the active choice. Dismissing it
        // clears the tab highlight.
        sortPopwindow!!.showPopWindow(layout_search_indicator)
        sortPopwindow!!.initData(this, currentSortType)
        sortPopwindow!!.setOnDismissListener { initIndicator(0) }
    }

    // Stores the chosen sort and shows its name as the sort tab title. It then reruns the search
    // with the new order.
    override fun onSortClick(searchSort: SearchSortEnum?, sortName: String?) {
        currentSortType = searchSort
        tv_sort_title.text = sortName
        goSearch()


    }


}
