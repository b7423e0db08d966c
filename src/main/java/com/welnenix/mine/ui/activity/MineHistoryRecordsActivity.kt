/*
 * Shows the user's browsing history in a pull-to-refresh list and lets them select entries and
 * delete them on the server. The presenter fetches pages and reports back through
 * historyRecordsList or noHistoryRecords with the load kind, which decides whether rows are
 * replaced or appended and which refresh animation ends. Edit mode, toggled from the title bar,
 * reveals the select-all and delete buttons. The adapter reports each selection through delitems,
 * which rebuilds the id string and list that the delete button sends. Listeners dereference
 * mAdapter and mPresenter with !!, so they rely on initData having created both first.
 */
package com.welnenix.mine.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.ActivityCourseRequest
import com.welnenix.mine.model.net.response.HistoryEntity
import com.welnenix.mine.model.net.response.HistoryRecordsResponse
import com.welnenix.mine.presenter.HistoryRecordsPresenter
import com.welnenix.mine.ui.adapter.MineHistoryAdapter
import com.welnenix.mine.view.HistoryRecordsIVew
import com.welnenix.uikit.util.ShowUtils
import kotlinx.android.synthetic.main.activity_history_records.*

/**
 *@Package com.welnenix.mine.ui.activity
 *@Description: 历史浏览记录
 */
@Route(path = "/history/records")
class MineHistoryRecordsActivity : BaseActivity(), HistoryRecordsIVew, MineHistoryAdapter.delListener {


    private var mPresenter: HistoryRecordsPresenter? = null

    // Next page to request. The first load sends 1, and a non-empty init or refresh result sets it
    // to 2.
    private var pageIndex = 1
    // Page size sent with every request.
    private var pageNum = 100

    // Selected ids, each followed by a comma, e.g. "7,9,". It is null until the adapter reports a
    // selection, and again after a successful delete.
    private var delStr: StringBuilder? = null

    // The same ids as a list, handed to the adapter to remove those rows locally.
    private var delAllList: ArrayList<String>? = null

    override fun layoutID(): Int = R.layout.activity_history_records

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_history_records))
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_history_records.layoutManager = linearLayoutManager
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener {
            finish()
        }

        title_bar.setRightImgClickListener {
            editMode()
        }

        tv_select_all.setOnClickListener {


            // Select-all state is read from the button's own label. If the label shows the
            // select-all text, everything is selected and the label flips.
            if (tv_select_all.text.toString() == resources.getString(R.string.mine_history_records_edit_selall)) {
                tv_select_all.text = resources.getString(R.string.mine_history_records_edit_unselall)
                mAdapter!!.delAll()
            } else {
                tv_select_all.text = resources.getString(R.string.mine_history_records_edit_selall)
                mAdapter!!.unDelAll()
            }
        }

        smartRefreshLayout.setOnRefreshListener {
            // Refresh restarts from page 1.
            pageIndex = 1
            mPresenter!!.historyRecords(RefreshStatus.LOAD_REFRESH, pageIndex, pageNum)
        }

        smartRefreshLayout.setOnLoadMoreListener {
            // Load-more requests the current pageIndex, which historyRecordsList advances.
            mPresenter!!.historyRecords(RefreshStatus.LOAD_MORE, pageIndex, pageNum)

        }

        tv_select_del.setOnClickListener {//删除
            // Nothing is sent when there is no selection. An empty builder left by a zero-item
            // selection is also skipped.
            if (null != delStr && delStr!!.isNotEmpty()) {
                ShowUtils.showProgressDialog(mActivity)
                val request = ActivityCourseRequest()

                // Drops the trailing comma, so "7,9," is sent as "7,9".
                request.id = delStr!!.substring(0, delStr!!.length-1)
                MineApi.deleteViewingHistory(request)
                        .subscribe({
                            ShowUtils.dimissProgressDialog()
                            if (it.isOk()) {
                                // On success, rows, selection and counter are all reset, so a
                                // second tap sends nothing. On failure the selection is kept and
                                // only the message is shown.
                                mAdapter!!.delteList(delAllList!!)
                                mAdapter!!.clearDeleteData()
                                delAllList!!.clear()
                                delStr = null
                                tv_select_del.text = resources.getString(R.string.mine_history_records_edit_del, "0")
                                ShowUtils.showToast(this, it.msg)
                            } else {
                                ShowUtils.showToast(this, it.msg)
                            }
                        }, {
                            // The error path only closes the dialog, with no toast.
                            ShowUtils.dimissProgressDialog()
                        })
            }
        }
    }
    private var mAdapter: MineHistoryAdapter? = null
    override fun initData() {
        // The activity is passed both as context and as delListener, so selection changes come
        // back through delitems.
        mAdapter = MineHistoryAdapter(this, this)
        rv_history_records.adapter = mAdapter
        mPresenter = HistoryRecordsPresenter(this)
        mPresenter!!.historyRecords(RefreshStatus.LOAD_INIT, pageIndex, pageNum)
    }

    private var editMode = false
    //是否编辑状态，如果状态下排除用户历史浏览记录id
    private fun editMode() {
        // Each call flips the flag. The button row is visible only in edit mode, and the delete
        // count is reset to 0 when entering it.
        editMode = !editMode

        if (editMode) {
            title_bar.setTitleRightText(resources.getString(R.string.common_txt_cancel))
            mAdapter!!.edit(editMode)
            layout_btns.visibility = View.VISIBLE
            tv_select_del.text = resources.getString(R.string.mine_history_records_edit_del, "0")
        } else {
            title_bar.setTitleRightText(resources.getString(R.string.mine_history_records_edit))
            mAdapter!!.edit(editMode)
            layout_btns.visibility = View.GONE
        }
    }


    override fun delitems(delList: ArrayList<HistoryEntity>) {
        tv_select_del.text = resources.getString(R.string.mine_history_records_edit_del, delList.size.toString())
        // Rebuilt from scratch on each call, so delList must be the whole current selection.
        // Example: ids 7 and 9 give delStr "7,9,", delAllList [7, 9] and a count of 2.
        delStr = StringBuilder()
        delAllList = ArrayList()
        for (i in delList.indices) {
            val itemData = delList[i]
            delStr!!.append(itemData.id + ",")
            delAllList!!.add(itemData.id)
        }
    }

    // With no rows, init and refresh show the empty view. Load-more only stops its animation, so
    // existing rows stay.
    override fun noHistoryRecords(refreshStatus: RefreshStatus) {
        when (refreshStatus) {
            RefreshStatus.LOAD_INIT -> {
                rv_history_records.visibility = View.GONE
                null_data.visibility = View.VISIBLE
            }
            RefreshStatus.LOAD_REFRESH -> {
                rv_history_records.visibility = View.GONE
                null_data.visibility = View.VISIBLE
                smartRefreshLayout.finishRefresh()
            }
            RefreshStatus.LOAD_MORE -> {
                smartRefreshLayout.finishLoadMore()
            }
            else -> {
            }
        }
    }

    override fun historyRecordsList(refreshStatus: RefreshStatus, response: HistoryRecordsResponse.HistoryRecords, historyRecordsList: ArrayList<HistoryEntity>) {
        title_bar.setTitleRightText(resources.getString(R.string.mine_history_records_edit))
        val total = response.total
        when (refreshStatus) {
            // Init and refresh replace the adapter data and point the next load at page 2. An
            // empty list leaves the adapter unchanged.
            RefreshStatus.LOAD_INIT -> if (historyRecordsList.size > 0) {
                pageIndex = 2
                mAdapter!!.setData(historyRecordsList)
            }
            RefreshStatus.LOAD_REFRESH -> {
                smartRefreshLayout.finishRefresh()
                if (historyRecordsList.size > 0) {
                    pageIndex = 2
                    mAdapter!!.setData(historyRecordsList)
                }
            }
            RefreshStatus.LOAD_MORE -> {
                smartRefreshLayout.finishLoadMore()
                if (historyRecordsList.size > 0) {
                    // Rows are appended only while pageIndex is below total, and total must be
                    // non-null. Example: with pageIndex 2 and total 3, the rows are added and
                    // pageIndex becomes 3. The next load with total 3 adds nothing.
                    if (pageIndex < total!!.toInt()) {
                        pageIndex++
                        mAdapter!!.addData(historyRecordsList)
                    }
                }
            }
            else -> {
            }
        }
        // Any non-empty callback ends with the list visible and the empty view hidden.
        rv_history_records.visibility = View.VISIBLE
        null_data.visibility = View.GONE
    }
}
