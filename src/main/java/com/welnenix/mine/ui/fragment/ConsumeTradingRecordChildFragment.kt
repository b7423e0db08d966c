/*
 * Shows a paged list of consume trading records with pull-to-refresh and load-more. Refresh resets
 * to page 1 and clears the adapter, and load-more moves to the next page while pages remain. Both
 * then call getConsumeTradeRecords, which requests 20 records per page, appends the results,
 * switches between the list and the empty view, and closes the indicator that matches
 * mRefreshStatus. mCurrentPageNum and mRefreshStatus are shared state, set before each request and
 * read when its response arrives. initView must run first, since it registers the listeners and
 * creates the adapter that every later step uses.
 */
package com.welnenix.mine.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.welnenix.component.base.BasePageFragment
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.TradeRecordRequest
import com.welnenix.mine.model.net.response.ConsumeTradingRecordResponse
import com.welnenix.mine.ui.adapter.MineAccountConsumeTradingRecordAdapter
import com.welnenix.mine.util.PageUtils

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_child_record.*

class ConsumeTradingRecordChildFragment : BasePageFragment() {
    private var mAdapter: MineAccountConsumeTradingRecordAdapter? = null
    // 1-based number of the page last requested; advanced before a load-more request and stepped
    // back if that request fails.
    private var mCurrentPageNum = 1
    // Page count from the last successful response; starting at 1 means a load-more before any
    // data arrives only shows the no-more tip.
    private var mTotalPageNum = 1
    // Tells changeRefreshStatus which indicator to finish once the response arrives; set by the
    // refresh and load-more listeners.
    private var mRefreshStatus = RefreshStatus.LOAD_INIT
    fun getInstance(): ConsumeTradingRecordChildFragment {
        return ConsumeTradingRecordChildFragment()
    }

    override fun setContentView(): Int {
        return R.layout.fragment_child_record
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        smartRefreshLayout.setOnRefreshListener {
            mRefreshStatus = RefreshStatus.LOAD_REFRESH
            reqRefreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener { reqLoadMore() }
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_record_list.layoutManager = manager
        mAdapter = MineAccountConsumeTradingRecordAdapter(activity!!)
        rv_record_list.adapter = mAdapter
    }

    // The first fetch uses the same reset path as pull-to-refresh.
    override fun lazyLoad() {
        reqRefreshData()
    }

    private fun reqRefreshData() {
        // Old rows are cleared before the request because the response handler only appends.
        mCurrentPageNum = 1
        mAdapter?.clearData()
        getConsumeTradeRecords()
    }

    private fun reqLoadMore() {
        // Example: with 3 pages in total and page 2 loaded, page 3 is requested; on page 3, the
        // tip shows and the indicator is closed here, since no request will close it.
        if (mCurrentPageNum < mTotalPageNum) {
            mCurrentPageNum++
            mRefreshStatus = RefreshStatus.LOAD_MORE
            getConsumeTradeRecords()
        } else {
            Toast.makeText(context, context!!.getString(R.string.tip_no_consume_trading), Toast.LENGTH_LONG).show()
            smartRefreshLayout.finishLoadMore()
        }
    }

    @SuppressLint("CheckResult")
    private fun getConsumeTradeRecords() {
        // The page size of 20 must match the 20 passed to PageUtils below, or the page count will
        // be wrong.
        val request = TradeRecordRequest().apply {
            pageNum = mCurrentPageNum.toString()
            pageSize = 20.toString()
        }
        mDisposables.add(MineApi.reqConsumeTradeRecordList(request)
            .subscribe(Consumer<ConsumeTradingRecordResponse> { response ->
                if (response.isOk) {
                    if (response.result?.list != null) {
                        rv_record_list.visibility = View.VISIBLE
                        null_data.visibility = View.GONE
                        mTotalPageNum = PageUtils.getPageTotalNumber(response.result!!.total, 20)
                        mAdapter!!.addData(response.result!!.list!!)
                        // A non-null list can still be empty on page 1, so the empty view is shown
                        // when the adapter holds no rows at all.
                        if (mAdapter!!.getData().isEmpty()) {
                            rv_record_list.visibility = View.GONE
                            null_data.visibility = View.VISIBLE
                        }
                        changeRefreshStatus(mRefreshStatus)
                    } else {
                        // A null list keeps already loaded rows visible; the empty view appears
                        // only when nothing has been loaded.
                        if (mAdapter!!.getData() == null || mAdapter!!.getData().size == 0) {
                            null_data.visibility = View.VISIBLE
                            rv_record_list.visibility = View.GONE
                        } else {
                            null_data.visibility = View.GONE
                            rv_record_list.visibility = View.VISIBLE
                        }
                        changeRefreshStatus(mRefreshStatus)
                    }
                } else {
                    if (mAdapter!!.getData() == null || mAdapter!!.getData().size == 0) {
                        null_data.visibility = View.VISIBLE
                        rv_record_list.visibility = View.GONE
                    } else {
                        null_data.visibility = View.GONE
                        rv_record_list.visibility = View.VISIBLE
                    }
                    // A failed load-more undoes the page step, for example from 3 back to 2, so
                    // the next load-more asks for the same page again; the Throwable handler does
                    // the same.
                    if (mRefreshStatus == RefreshStatus.LOAD_MORE) mCurrentPageNum--
                    changeRefreshStatus(mRefreshStatus)
                }
            }, Consumer<Throwable> { e ->
                if (mRefreshStatus == RefreshStatus.LOAD_MORE) mCurrentPageNum--
                changeRefreshStatus(mRefreshStatus)
            }))
    }

    // LOAD_INIT and LOAD_REFRESH close the refresh header, LOAD_MORE closes the load-more footer,
    // and any other status leaves both as they are.
    private fun changeRefreshStatus(refreshStatus: RefreshStatus) {
        when (refreshStatus) {
            RefreshStatus.LOAD_INIT, RefreshStatus.LOAD_REFRESH -> smartRefreshLayout.finishRefresh()
            RefreshStatus.LOAD_MORE -> smartRefreshLayout.finishLoadMore()
            else -> {
            }
        }
    }
}
