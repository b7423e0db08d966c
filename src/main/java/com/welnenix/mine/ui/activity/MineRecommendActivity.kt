package com.welnenix.mine.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.RecommendationResponse
import com.welnenix.mine.presenter.RecommendPresenter
import com.welnenix.mine.ui.adapter.RecommendMineAdapter
import com.welnenix.mine.view.RecommendationIVew
import kotlinx.android.synthetic.main.activity_recommend.*

@Route(path = "/mine/recommend")
class MineRecommendActivity: BaseActivity(),RecommendationIVew {

    private var recommendMineAdapter: RecommendMineAdapter? = null
    private var mPresenter: RecommendPresenter? = null
    // next page requested by load more
    private var pageIndex: Int = 1
    override fun layoutID(): Int = R.layout.activity_recommend

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_mine_recommend))
        var mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_recommend.layoutManager = mLinearLayoutManager

        smartRefreshLayout.setOnRefreshListener {
            // Refresh always restarts from page 1 with a page size of 20, matching the initial
            // load.
            mPresenter!!.mineRecommend(RefreshStatus.LOAD_REFRESH,"1","20")
        }
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter!!.mineRecommend(RefreshStatus.LOAD_MORE,pageIndex.toString(),"20")
        }
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener { finish() }
    }

    override fun initData() {
        recommendMineAdapter = RecommendMineAdapter(this)
        rv_recommend.adapter = recommendMineAdapter
        mPresenter = RecommendPresenter(this)
        mPresenter!!.mineRecommend(RefreshStatus.LOAD_INIT,"1","20")
    }

    override fun mineRecommendList(mRefreshStatus: RefreshStatus,recommendationResponse: RecommendationResponse?) {
        // Both the response and its result must be non-null here for every status, including a
        // refresh.
        val pages = recommendationResponse!!.result!!.pages
        when(mRefreshStatus){
            RefreshStatus.LOAD_INIT ->{
                // An empty first page leaves the list and empty view as the layout set them.
                if(recommendationResponse!!.result!!.list != null && recommendationResponse!!.result!!.list!!.size > 0){
                    rv_recommend.visibility = View.VISIBLE
                    null_data.visibility = View.GONE
                    recommendMineAdapter!!.setData(recommendationResponse)
                    // The first page is already shown, so the next load-more request asks for page
                    // 2.
                    pageIndex = 2
                }
            }
            RefreshStatus.LOAD_REFRESH ->{
                smartRefreshLayout.finishRefresh()
                recommendMineAdapter!!.setData(recommendationResponse)
                // A refresh replaces the list with page 1, so paging restarts at page 2.
                pageIndex = 2
            }
            RefreshStatus.LOAD_MORE ->{
                smartRefreshLayout.finishLoadMore()
                if (recommendationResponse!!.result!!.list != null && recommendationResponse!!.result!!.list!!.size > 0) {
                    // Stops adding once pageIndex passes the server's page count; with pages = 3,
                    // pages 2 and 3 are requested, and any later response is dropped.
                    if (pageIndex <= pages) {
                        pageIndex++
                        recommendMineAdapter!!.addData(recommendationResponse)
                    }
                }
            }
        }
    }

    override fun mineRecommendFailed(mRefreshStatus: RefreshStatus) {
        when(mRefreshStatus){
            RefreshStatus.LOAD_INIT ->{
                // Only a failed first load swaps the list for the empty view; later failures keep
                // the list already shown.
                rv_recommend.visibility = View.GONE
                null_data.visibility = View.VISIBLE
            }
            RefreshStatus.LOAD_REFRESH ->{
                smartRefreshLayout.finishRefresh()
                rv_recommend.visibility = View.VISIBLE
                null_data.visibility = View.GONE
            }
            RefreshStatus.LOAD_MORE ->{
                smartRefreshLayout.finishLoadMore()
                rv_recommend.visibility = View.VISIBLE
                null_data.visibility = View.GONE
            }
        }
    }

    override fun finish() {
        // The presenter is created in initData, so finishing before that point would throw here.
        mPresenter!!.dispose()
        super.finish()
    }
}
