/*
 * Shows one activity list in a lazily loaded page whose list is picked by an integer "index"
 * argument. getInstance stores the index in the arguments, onViewCreated copies it into
 * mPageIndex, and both the first lazy load and each pull-to-refresh go through getData. getData
 * asks the presenter for the matching list, and the presenter answers through dataSuucess, which
 * ends the refresh and passes the response to the adapter.
 */
package app.welnenix.main.ui.fragment.category

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import app.welnenix.main.R
import app.welnenix.main.model.net.response.ActivityListResponse
import app.welnenix.main.presenter.CategoryPresenter
import app.welnenix.main.ui.adapter.CategoryListAdapter
import app.welnenix.main.view.CategoryIVew

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welnenix.component.base.LazyFragment
import com.welnenix.uikit.widget.RecyclerViewEmptySupport

class CategoryChildFragment: LazyFragment(), CategoryIVew {
    private var mAdapter: CategoryListAdapter? = null
    /**
     * 0, 1 and 2 select the recommend, latest and popular lists in getData; any other value makes
     * getData request nothing.
     */
    private var mPageIndex: Int = 0
    /**
     * Created on the first getData call and reused by every later refresh.
     */
    private var categoryPresenter: CategoryPresenter? = null


    /**
     * Called on a throwaway instance; returns a separate new fragment whose arguments hold index
     * under "index", the key onViewCreated reads back.
     */
    fun getInstance(index: Int): CategoryChildFragment{
        val fragment = CategoryChildFragment()
        val bundle = Bundle()
        bundle.putInt("index", index)

        fragment.arguments = bundle
        return fragment
    }

    override fun layoutID(): Int
    = R.layout.fragment_category_child

    override fun init(view: View?) {
        mAdapter = CategoryListAdapter(activity!!)
        mAdapter!!.setHasStableIds(true)

        requireView().findViewById<RecyclerViewEmptySupport>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.rv_list).adapter = mAdapter

        // A pull reloads the same list as the first load; dataSuucess closes the refresh
        // indicator.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(
            object :OnRefreshListener{
                override fun onRefresh(it: RefreshLayout) {
                    getData()
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was not created with arguments, so instances must come from
        // getInstance.
        mPageIndex =  arguments!!.getInt("index")
    }

    override fun lazyLoadData() {
       getData()

    }

    private fun getData(){
        if (categoryPresenter == null){
            categoryPresenter = CategoryPresenter(activity!!, this)
        }
        // For example, mPageIndex 1 calls reqLatestedlist.
        when(mPageIndex){
            0 -> {
                categoryPresenter!!.reqRecommendlist()
            }
            1 -> {
                categoryPresenter!!.reqLatestedlist()
            }
            2 -> {
                categoryPresenter!!.reqPopularlist()
            }
        }
    }

    /**
     * Presenter callback: stops the refresh animation, then gives the whole response to the
     * adapter.
     */
    override fun dataSuucess(activityListResponse: ActivityListResponse) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        mAdapter!!.setData(activityListResponse)
    }



}
