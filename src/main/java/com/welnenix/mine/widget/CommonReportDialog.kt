/*
 * Shows a bottom dialog that lists report types through DialogReportAdapter and submits a report
 * for the chosen type. setView wires the close and report buttons and attaches the adapter. It
 * then loads the type list from cached JSON under "reportType" in UserPreferences, and falls back
 * to getAllReportType on the network when nothing parses. The adapter passes the selected types
 * and the description text back through getSelectReportList, and doReport later reads them to
 * build the request.
 */
package com.welnenix.mine.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.net.response.ReportTypeResponse
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.ReportRequest
import com.welnenix.mine.ui.adapter.DialogReportAdapter
import com.welnenix.uikit.widget.dialog.BaseDialog
import io.reactivex.functions.Consumer

class CommonReportDialog(context: Context?) : BaseDialog(context, -1, -2, Gravity.BOTTOM),
    View.OnClickListener,
    DialogReportAdapter.ReplyDelListener, DialogReportAdapter.ItemClickListener {
    var reportAdapter: DialogReportAdapter? = null
    var reportTypeList: ArrayList<ReportTypeResponse.ReportType> = ArrayList()
    var reportTypeResponse: ReportTypeResponse? = null
    var mDesContent: String? = null
    /**
     * Set only through the adapter callback; while it is null or empty, doReport returns without
     * sending.
     */
    var mSelectedData: ArrayList<ReportTypeResponse.ReportType>? = null
    override fun layoutID(): Int {
        return R.layout.dialog_common_report
    }

    override fun setView() {
        window!!.setWindowAnimations(R.style.dilaog_bottom_animation)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_report)!!.setOnClickListener(this)
        // The adapter has to exist before getReportListData, because both of its branches call
        // setData on it.
        initAdapter()
        getReportListData()
    }

    private fun initAdapter() {
        reportAdapter = DialogReportAdapter(context, this)
        reportAdapter!!.setItemClickListener(this)
        val listView = findViewById<ListView>(R.id.list_view_report)!!
        listView.adapter = reportAdapter
    }

    private fun getReportListData() {
        val gson = Gson()
        val reportTypeJson = UserPreferences.get("reportType", "") as String
        // Gson returns null for an empty string, so when nothing is cached the list is fetched
        // from the server.
        reportTypeResponse = gson.fromJson(reportTypeJson, ReportTypeResponse::class.java)
        if (reportTypeResponse == null) {
            getAllReportType()
        } else {
            reportAdapter!!.setData(reportTypeResponse!!.result)
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id === R.id.iv_close) {
            dismiss()
        } else if (v!!.id === R.id.tv_report) {
            doReport()
        }
    }

    /**
     * Called by DialogReportAdapter; stores the given list and text as they are for the next
     * doReport.
     */
    override fun getSelectReportList(selectedData: ArrayList<ReportTypeResponse.ReportType>, desContent: String) {
        mSelectedData = selectedData
        mDesContent = desContent
    }

    fun getAllReportType() {
        MineApi.reqReportListType()
            .subscribe(
                Consumer { reportTypeResponse ->
                    if (reportTypeResponse.isOk) {
                        if (reportTypeResponse.result != null && reportTypeResponse.result.size > 0) {
                            // reportTypeList keeps its previous contents unless the response is ok
                            // and holds at least one item. Only such a response is cached, so a
                            // failed or empty one is fetched again on the next open.
                            reportTypeList = reportTypeResponse.result
                            UserPreferences.putReportListType(Gson().toJson(reportTypeResponse))
                        }
                    }
                    // The adapter is refreshed for every emitted result, even when the list is
                    // still empty; only a stream error dismisses the dialog instead.
                    reportAdapter!!.setData(reportTypeList)

                },
                Consumer { e ->
                    dismiss()
                })
    }

    private fun doReport() {
        val reportRequest = ReportRequest()
        // The description is null if the adapter never called back; it is set before the selection
        // check.
        reportRequest.setContent(mDesContent)
        // Only the first selected type is sent; nothing is sent until a type is selected.
        if (mSelectedData.isNullOrEmpty()) return
        reportRequest.setReportTypeId(mSelectedData!![0].id)
        MineApi.doReport(reportRequest)
            .subscribe(
                Consumer { baseResult ->
                    if (baseResult.isOk) {
                        // On success the server's msg is shown and the dialog stays open; a non-ok
                        // result shows nothing, while a stream error shows a toast and dismisses
                        // the dialog.
                        Toast.makeText(context, baseResult.msg, Toast.LENGTH_LONG).show()
                    }
                },
                Consumer { e ->
                    Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show()
                    dismiss()
                })
    }

}
