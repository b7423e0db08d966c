/*
 * Shows withdrawal records one page at a time in a list with pull-to-refresh and load-more. A
 * refresh, and the first lazy load, go back to page 1 and clear the adapter. Load-more moves to
 * the next page only while the current page is below the known total. Each fetch asks MineApi for
 * 20 records of the current page and adds them to the adapter. It then switches between the list
 * and the empty view, and stops whichever indicator mRefreshStatus names. Subscriptions are kept
 * in mDisposables.
 */
package com.welnenix.mine.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.welnenix.component.base.BasePageFragment
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.TradeRecordRequest
import com.welnenix.mine.ui.adapter.MineAccountWithdrawTradingRecordAdapter
import com.welnenix.mine.util.PageUtils

import kotlinx.android.synthetic.main.fragment_child_record.*

/**
 * @FileName: WithdrawTradingRecordChildFragment
 * @Description: 提现记录子页面
 */
class WithdrawTradingRecordChildFragment : BasePageFragment() {
    // Returns a new fragment on each call; as a member rather than a companion function, it can
    // only be called on an existing instance.
    fun getInstance() = WithdrawTradingRecordChildFragment()

    private var mAdapter: MineAccountWithdrawTradingRecordAdapter? = null

    private var mCurrentPageNum: Int = 1      // 当前页
    // Starts at 1, so load-more before any successful response shows the no-more toast instead of
    // sending a request.
    private var mTotalPageNum: Int = 1        // 全部页
    // Set just before each request so the callback stops the indicator of the gesture that started
    // it.
    private var mRefreshStatus: RefreshStatus = RefreshStatus.LOAD_INIT
    override fun setContentView(): Int {
        return R.layout.fragment_child_record
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        smartRefreshLayout.setOnRefreshListener {
            reqRefreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            reqLoadMore()
        }
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_record_list.layoutManager = layoutManager
        mAdapter = MineAccountWithdrawTradingRecordAdapter(activity!!)
        rv_record_list.adapter = mAdapter
    }

    override fun lazyLoad() {
        reqRefreshData()
    }

    // The adapter is cleared before the request, so the list starts empty again even if the
    // request then fails.
    private fun reqRefreshData() {
        mCurrentPageNum = 1
        mRefreshStatus = RefreshStatus.LOAD_REFRESH
        mAdapter?.clearData()
        getWithdrawTradeRecords()
    }

    private fun reqLoadMore() {
        // Example: with mTotalPageNum 3, pages 2 and 3 are requested in turn; on page 3 a further
        // load-more shows the toast and stops the indicator without a request.
        if (mCurrentPageNum < mTotalPageNum){
            mCurrentPageNum ++
            mRefreshStatus = RefreshStatus.LOAD_MORE
            getWithdrawTradeRecords()
        } else {
            Toast.makeText(context, context!!.getString(R.string.tip_no_withdraw_trading), Toast.LENGTH_LONG).show()
            smartRefreshLayout.finishLoadMore()
        }
    }

    /**
     * 获取提现记录列表
     */
    private fun getWithdrawTradeRecords() {
        val withdrawTradeRecordReq = TradeRecordRequest()
        withdrawTradeRecordReq.pageNum = mCurrentPageNum.toString()
        withdrawTradeRecordReq.pageSize = 20.toString()
        mDisposables.add(MineApi.reqWithdrawTradeRecordList(withdrawTradeRecordReq).subscribe({ response->
            if (response.isOk) {
                val result = response.result
                // Only a non-empty page takes this path; an empty or not-OK response falls through
                // to the empty view below.
                if (result?.list!!.size > 0) {
                    changeRefreshStatus(mRefreshStatus)
                    rv_record_list.visibility = View.VISIBLE
                    null_data.visibility = View.GONE
                    // Page count comes from the server total at 20 per page, the size requested.
                    mTotalPageNum = PageUtils.getPageTotalNumber(result.total, 20)
                    mAdapter!!.addData(response.result!!.list!!)
                    if (mAdapter!!.getData().isEmpty()) {
                        rv_record_list.visibility = View.GONE
                        null_data.visibility = View.VISIBLE
                    }
                    // Skips the empty-view fallback after the page has been shown.
                    return@subscribe
                }
            }
            // Reached on a not-OK response or an empty page; it stops the indicator and shows the
            // empty view, whether or not the adapter still holds earlier pages.
            changeRefreshStatus(mRefreshStatus)
            rv_record_list.visibility = View.GONE
            null_data.visibility = View.VISIBLE
        },{
            changeRefreshStatus(mRefreshStatus)
        }))
    }

    private fun changeRefreshStatus(refreshStatus: RefreshStatus) {
        when (refreshStatus) {
            // The initial load and a refresh both use the pull-to-refresh indicator; any other
            // status stops nothing.
            RefreshStatus.LOAD_INIT, RefreshStatus.LOAD_REFRESH -> smartRefreshLayout.finishRefresh()
            RefreshStatus.LOAD_MORE -> smartRefreshLayout.finishLoadMore()
            else -> { }
        }
    }
}
