package com.welnenix.mine.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import com.welnenix.component.base.BaseActivity
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.UnreadSysMsgRequest
import com.welnenix.mine.ui.adapter.SysMsgAdapter
import kotlinx.android.synthetic.main.activity_sys_msg.*

class SysMsgActivity : BaseActivity() {

    var mAdapter: SysMsgAdapter? = null

    override fun layoutID(): Int = R.layout.activity_sys_msg

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_sys_msg))
        mAdapter = SysMsgAdapter(this)

        rv_sys_msg.layoutManager = LinearLayoutManager(this)
        rv_sys_msg.adapter = mAdapter
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener { finish() }
    }

    override fun initData() {
        loadAllNotify()
    }

    @SuppressLint("CheckResult")
    private fun loadAllNotify() {
        var request = UnreadSysMsgRequest()
        // Only a single page of up to 200 messages is loaded; there is no paging on this screen.
        request.pageNum = "1"
        request.pageSize = "200"

        // The error callback is empty, so a failed request leaves the adapter without data.
        MineApi.reqUnReadSysMsg(request).subscribe({
            response ->
            if (response.isOk()) {
                mAdapter!!.setData(response.result!!.list!!)
                // Marked read once they are shown: sent with the fetch, it could land first and
                // leave no unread messages to list.
                setNotifyRead()
            }
        }, {
        })
    }


    @SuppressLint("CheckResult")
    private fun setNotifyRead() {
        var reqNotifyAsRead = MineApi.reqNotifyAsRead();
        reqNotifyAsRead.subscribe({
            // The result is evaluated and discarded; neither the outcome nor any error changes the
            // screen.
            isOk -> isOk.isOk()
        }, {
        })
    }
}
