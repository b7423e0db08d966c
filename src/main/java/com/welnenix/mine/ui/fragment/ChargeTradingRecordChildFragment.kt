/*
 * Shows the charge trading records in a list with pull-to-refresh and pull-to-load-more, fetched
 * in pages of 20. Both the first lazy load and a pull-down go through reqRefreshData, which resets
 * to page 1 and clears the list; a pull-up goes through reqLoadMore, which asks for the next page
 * only while pages remain. Both then call getChargeTradeRecords, which appends the rows,
 * recomputes the page total and switches between the list and the empty view. It ends with
 * changeRefreshStatus, which stops the matching indicator. mCurrentPageNum, mTotalPageNum and
 * mRefreshStatus carry state between these steps, and a failed load-more rolls the page back.
 */
package com.welnenix.mine.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welnenix.component.base.BasePageFragment
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.TradeRecordRequest
import com.welnenix.mine.model.net.response.ChargeTradingRecordResponse
import com.welnenix.mine.ui.adapter.MineAccountChargeTradingRecordAdapter
import com.welnenix.mine.util.PageUtils
import com.welnenix.uikit.widget.common.NullDataView

import io.reactivex.functions.Consumer

class ChargeTradingRecordChildFragment : BasePageFragment() {

    /**
     * This stays null until initView runs. The response handler dereferences it with !!, so
     * responses must arrive only after the view is created.
     */
    private var mAdapter: MineAccountChargeTradingRecordAdapter? = null

    /**
     * Pages start at 1. Because the total also starts at 1, a load-more before any response shows
     * the no-more toast instead of sending a request.
     */
    private var mCurrentPageNum: Int = 1
    private var mTotalPageNum: Int = 1

    /**
     * Records the kind of request in flight. The result handlers use it to choose which indicator
     * to stop and whether to undo the page increment.
     */
    private var mRefreshStatus: RefreshStatus = RefreshStatus.LOAD_INIT

    /**
     * Every read of this property builds a new fragment; nothing is cached.
     */
    val instance: ChargeTradingRecordChildFragment
        get() = ChargeTradingRecordChildFragment()

    override fun setContentView(): Int {
        return R.layout.fragment_child_record
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reqRefreshData()
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                reqLoadMore()
            }

        })

        // The activity is the context for both the layout manager and the adapter.
        val context = requireActivity()
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_record_list).layoutManager = manager
        mAdapter = MineAccountChargeTradingRecordAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.rv_record_list).adapter = mAdapter
    }

    /**
     * The first load goes through the refresh path, so it runs as LOAD_REFRESH rather than
     * LOAD_INIT.
     */
    override fun lazyLoad() {
        reqRefreshData()
    }

    private fun reqRefreshData() {
        mCurrentPageNum = 1
        mRefreshStatus = RefreshStatus.LOAD_REFRESH
        // Rows are cleared before the request. If it fails, the list stays empty and the empty
        // view is shown.
        mAdapter?.clearData()
        getChargeTradeRecords()
    }

    private fun reqLoadMore() {
        // For example, with 3 total pages and the current page at 3, no request is sent. The toast
        // is shown instead.
        if (mCurrentPageNum < mTotalPageNum) {
            mCurrentPageNum++
            mRefreshStatus = RefreshStatus.LOAD_MORE
            getChargeTradeRecords()
        } else {
            val ctx = requireContext()
            Toast.makeText(ctx, ctx.getString(R.string.tip_no_charge_trading), Toast.LENGTH_LONG).show()
            // Without this call, the load-more indicator would keep spinning, because no request
            // will finish it.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        }
    }

    private fun getChargeTradeRecords() {
        val request = TradeRecordRequest()
        request.pageNum = mCurrentPageNum.toString()
        // This page size must match the 20 passed to PageUtils below, or the page total will be
        // wrong.
        request.pageSize = 20.toString()
        mDisposables.add(MineApi.reqChargeTradeRecordList(request).subscribe(Consumer { response ->
            if (response.isOk() && response.result != null && response.result.list != null) {

                    requireView().findViewById<RecyclerView>(R.id.rv_record_list).visibility = View.VISIBLE
                    requireView().findViewById<NullDataView>(R.id.null_data).visibility = View.GONE
                    // The page total is recomputed from the reported total count on every
                    // successful response.
                    mTotalPageNum = PageUtils.getPageTotalNumber(response.result.total, 20)
                    mAdapter!!.run {
                        addData(response.result.list)
                        // This checks all rows gathered so far, not only this page, so an empty
                        // later page keeps the earlier rows visible.
                        if (getData().isEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rv_record_list).visibility = View.GONE
                            requireView().findViewById<NullDataView>(R.id.null_data).visibility = View.VISIBLE
                        }
                    }
                    changeRefreshStatus(mRefreshStatus)
                } else {
                       // When a response is not ok or has no list, rows already loaded stay
                       // visible. The empty view appears only if nothing has been loaded.
                       if (mAdapter!!.getData() == null || mAdapter!!.getData().size == 0){
                           requireView().findViewById<NullDataView>(R.id.null_data).visibility = View.VISIBLE
                           requireView().findViewById<RecyclerView>(R.id.rv_record_list).visibility = View.GONE
                       }else{
                            requireView().findViewById<NullDataView>(R.id.null_data).visibility = View.GONE
                             requireView().findViewById<RecyclerView>(R.id.rv_record_list).visibility = View.VISIBLE
                       }
                // Undoes the increment from reqLoadMore so the next pull-up asks for the same page
                // again. For example, page 3 fails and the counter returns to 2.
                if (mRefreshStatus == RefreshStatus.LOAD_MORE) mCurrentPageNum--
                changeRefreshStatus(mRefreshStatus)
            }
        }, Consumer { throwable ->
            if (mRefreshStatus == RefreshStatus.LOAD_MORE) mCurrentPageNum--
            changeRefreshStatus(mRefreshStatus)
        }))
    }

    private fun changeRefreshStatus(refreshStatus: RefreshStatus) {
        when (refreshStatus) {

            // An initial load and a refresh both end the pull-down indicator. Any other status
            // does nothing.
            RefreshStatus.LOAD_INIT, RefreshStatus.LOAD_REFRESH -> requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()

            RefreshStatus.LOAD_MORE -> requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()

            else -> {
            }
        }
    }

}
