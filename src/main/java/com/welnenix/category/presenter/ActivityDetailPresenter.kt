/*
 * Loads an activity's details and records a view history for the details screen. The constructor
 * attaches the screen as a weak view and keeps it as mDetailView, and later results go to that
 * screen. Detail requests carry the activity ID and the language ID. History is sent only for
 * logged-in users with a non-empty ID.
 */
package com.welnenix.category.presenter

import android.content.Context
import android.text.TextUtils

import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.ActivityDetailRequest
import com.welnenix.category.ui.activity.ActivityDetailsActivity
import com.welnenix.category.view.ActivityDetailIView
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.common.ActivityTools
import com.welnenix.component.common.UserPreferences

class ActivityDetailPresenter(context: ActivityDetailsActivity) : BasePresenter<ActivityDetailIView>() {

    private var mContext: Context
    private var mDetailView: ActivityDetailIView

    init {
        attachWeakView(context)
        mContext = context
        // Read after attachWeakView, so the view exists when it is fetched.
        mDetailView = this.getWeakView()
    }

    /**
     * 获取活动的详细数据 [activityID]
     */
    fun getActivityDetail(activityID: String) {
        var request: ActivityDetailRequest = ActivityDetailRequest()
        request.activityId = activityID
        // Sends the language ID from ActivityTools along with the activity ID.
        request.languageId = ActivityTools.getLanguageID()
        CategoryApi.reqActivityDetail("/api/v1/activity/findActivtyInfomation", request)
                .subscribe({
            if (it.isOk()) {
                // Only successful replies reach the view. Failed replies and errors are dropped.
                mDetailView.activityDetail(it)
            }
        },{})
    }

    /**
     * 已登陆用户 检测并添加浏览记录
     */
    fun addToHistory(activityDetailId: String, duration: Int){
        // A non-empty token marks a logged-in user. Otherwise nothing is sent.
        if(!UserPreferences.isTokenEmpty()){
            if(!TextUtils.isEmpty(activityDetailId)){
                // Duration is sent as its decimal string, so 30 becomes "30".
                CategoryApi.addViewHistory(activityDetailId, duration.toString())
                        .subscribe({},{})
            }
        }
    }

}
