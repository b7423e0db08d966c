/*
 * Shows the user's collections in a paged RecyclerView with pull-to-refresh and load-more.
 * CollectionPresenter fetches a page and answers through the CollectionIVew callbacks. Each
 * callback is tagged with the RefreshStatus of the request it answers: first load, refresh or
 * load-more. The load-more listener and the success callback share pageIndex, which holds the next
 * page to ask for and is reset or advanced as results arrive. The listeners call the presenter
 * with !!, so mPresenter must already be set when they fire.
 */
package com.welnenix.mine.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.CollectionMineResponse
import com.welnenix.mine.presenter.CollectionPresenter
import com.welnenix.mine.ui.adapter.CollectionMineAdapter
import com.welnenix.mine.view.CollectionIVew
import kotlinx.android.synthetic.main.activity_collection.*

/**
 *<pre>
 *     desc   : 我的收藏
 * </pre>
 **/

@Route(path = "/mine/collection")
class MineCollectionActivity : BaseActivity(), CollectionIVew {

    // Next page number for load-more. It stays 1 until a first load returns rows, and every
    // successful refresh resets it to 2.
    private var pageIndex = 1
    private var mPresenter: CollectionPresenter? = null
    private var collectionAdapter: CollectionMineAdapter? = null

    override fun layoutID(): Int = R.layout.activity_collection

    override fun initView() {
        ///set bar attribute
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_mine_collection))
        ///init rv_collection
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_collection.layoutManager = linearLayoutManager
    }

    override fun initData() {
        collectionAdapter = CollectionMineAdapter(this)
        // Stable ids let RecyclerView keep items matched across updates, so the adapter must give
        // each item a unique id.
        collectionAdapter!!.setHasStableIds(true)
        rv_collection.adapter = collectionAdapter
        mPresenter = CollectionPresenter(this)
        // The first load asks for page 1; once it returns rows, load-more asks for page 2.
        mPresenter!!.mineCollections(RefreshStatus.LOAD_INIT, "1")
    }

    override fun initListener() {
        ///共同点击
        title_bar.setLeftImgClickListener(View.OnClickListener { finish() })
        smartRefreshLayout.setOnRefreshListener {
            // Refresh always starts again from page 1, and page numbers go to the presenter as
            // strings.
            mPresenter!!.mineCollections(RefreshStatus.LOAD_REFRESH, "1")
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Sends the current pageIndex, which the success callback advances.
            mPresenter!!.mineCollections(RefreshStatus.LOAD_MORE, pageIndex.toString())
        }
    }

    override fun onMineCollectionFailed(refreshStatus: RefreshStatus) {
        when (refreshStatus) {
            // Only a failed first load swaps to the empty view. A failed refresh or load-more
            // keeps the rows already shown and stops its spinner.
            RefreshStatus.LOAD_INIT -> {
                rv_collection.visibility = View.GONE
                null_data.visibility = View.VISIBLE
            }
            RefreshStatus.LOAD_REFRESH -> {
                smartRefreshLayout.finishRefresh()
                rv_collection.visibility = View.VISIBLE
                null_data.visibility = View.GONE
            }
            RefreshStatus.LOAD_MORE -> {
                smartRefreshLayout.finishLoadMore()
                rv_collection.visibility = View.VISIBLE
                null_data.visibility = View.GONE
            }
        }
    }

    override fun mineCollectionList(refreshStatus: RefreshStatus, collectionMineResponse: CollectionMineResponse) {
        // Because of the !!, a response without result throws here instead of being handled as a
        // failure.
        val result: CollectionMineResponse.CollectionMine = collectionMineResponse.result!!
        val pages = result.pages
        when (refreshStatus) {
            RefreshStatus.LOAD_INIT -> {
                val list = result.list
                // A null or empty first page shows the empty view and leaves pageIndex at 1.
                if (list != null && list.size > 0) {
                    rv_collection.visibility = View.VISIBLE
                    null_data.visibility = View.GONE
                    collectionAdapter!!.setData(collectionMineResponse)
                    pageIndex = 2
                } else {
                    rv_collection.visibility = View.GONE
                    null_data.visibility = View.VISIBLE
                }
            }
            RefreshStatus.LOAD_REFRESH -> {
                smartRefreshLayout.finishRefresh()
                // Refresh replaces the whole list with page 1 and resets pageIndex, whether or not
                // the page has rows.
                collectionAdapter!!.setData(collectionMineResponse)
                pageIndex = 2
            }
            RefreshStatus.LOAD_MORE -> {
                // The spinner stops first, so it ends even when the page adds nothing.
                smartRefreshLayout.finishLoadMore()
                val list = result.list
                // pageIndex moves forward when the page returned items and is not past the
                // reported total, so the final page is added too. For example, with pages = 3,
                // pageIndex goes 2, then 3, then 4 and stops.
                if (list != null && list.size > 0 && pageIndex <= pages) {
                    pageIndex++
                    collectionAdapter!!.addData(collectionMineResponse)
                }
            }
        }
    }

}
