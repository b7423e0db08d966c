/*
 * Sends collect-status, collect and uncollect requests for an activity to the server. Each call
 * builds a CollectRequest with the given activity ID and posts it to its own path through
 * CategoryApi.reqCollect. The calls share no state, and every subscribe has an empty error
 * handler, so failures are dropped.
 */
package com.welnenix.category.model.provider

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.CollectRequest
import com.welnenix.component.provider.CollectProvider
import com.welnenix.component.utils.ToastUtil

/**
 * @describe　活动收藏的具体实现
 */
@Route(name = "活动收藏、取消收藏", path = "/category/collect")
class CollectProviderImpl : CollectProvider {
    /**
     * Needs no setup, so the other methods can be called in any order.
     */
    override fun init(context: Context?) {}

    override fun collectStatus(context: Context?, activityID: String?) {
        // 获取当前课程或活动是否被自己收藏过
        val request: CollectRequest = CollectRequest()
        request.activityId = activityID
        // The reply is checked with isOk, but nothing is kept, returned or shown, so the caller
        // gets no status from this call.
        CategoryApi.reqCollect("/api/v1/activityCollectRecord/checkSaveCollectRecord", request)
                .subscribe({ it.isOk() },{})
    }

    override fun collectActivity(context: Context?, activityID: String?) {
        // 为活动活动或数据收藏
        val request: CollectRequest = CollectRequest()
        request.activityId = activityID
        CategoryApi.reqCollect("/api/v1/activityCollectRecord/addActivityCollectRecord", request)
                .subscribe({
            // Shows the server's message only on success, using the passed context. Failed replies
            // show nothing.
            if (it.isOk()) {
                ToastUtil.showShortToast(context, it.msg)
            }
        },{})
    }

    override fun disCollectActivity(context: Context?, activityID: String?) {
        // 取消活动、课程收藏
        val request: CollectRequest = CollectRequest()
        request.activityId = activityID
        // Same flow as collecting, but on the delete path, so a success toast shows the server's
        // message.
        CategoryApi.reqCollect("/api/v1/activityCollectRecord/deleteActivityCollectRecordByActivityId", request)
                .subscribe({
            if (it.isOk()) {
                ToastUtil.showShortToast(context, it.msg)
            }
        },{})
    }
}
