/*
 * Shows a bottom sheet that lets the user collect or uncollect an activity, or share it through
 * ShareManger. The constructor resolves a CollectProvider through ARouter, and setInfo then stores
 * the activity, wires the dismiss and collect buttons, and shows the collect label. If a login
 * token exists, setInfo also asks the server for the real collect state. Clicks go through
 * onClick, which dismisses the sheet on every handled button. setInfo looks up views with
 * findViewById, so it relies on the layout from layoutID already being in place.
 */
package com.welnenix.category.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.category.R
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.CollectRequest
import com.welnenix.category.model.net.response.ActivityDetailResponse
import com.welnenix.category.model.net.response.CollectResponse
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.provider.CollectProvider
import com.welnenix.share.ShareEntity
import com.welnenix.share.ShareManger
import com.welnenix.uikit.widget.dialog.BaseDialog
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert

import io.reactivex.functions.Consumer

class ShareActivityDialog(context: Context?) : BaseDialog(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM), View.OnClickListener {
    /**
     * Kept apart from the dialog's own context and used with !! for strings, collect calls and
     * sharing, so it must be non-null by the time setInfo or a click runs.
     */
    var mContext: Context? = context
    var activityInfo: ActivityDetailResponse.ActivityInfo? = null
    var collectProvider: CollectProvider? = null
    /**
     * Starts false and is set from the server reply. Each collect tap by a logged-in user flips
     * it, and it alone picks the label initCollectStatus shows.
     */
    var colletStatus = false

    override fun layoutID(): Int {
        return R.layout.dialog_activity_share
    }

    override fun setView() {
        window!!.setWindowAnimations(R.style.dilaog_bottom_animation)

        val iv_wechat = findViewById<View>(R.id.iv_wechat)
        val iv_circle_of_friends = findViewById<View>(R.id.iv_circle_of_friends)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        iv_wechat.setOnClickListener(this)
        iv_circle_of_friends.setOnClickListener(this)
    }

    init {
        // Collect service is resolved through the router
        val service = ARouter.getInstance().build("/category/collect").navigation() as CollectProvider
        collectProvider = service
    }

    /**
     * Only the dismiss and collect buttons are wired here. The share buttons are wired in setView.
     */
    fun initListener(){

        val dismiss = findViewById<ImageView>(R.id.iv_dialog_dismiss)
        dismiss.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val collect = findViewById<ImageView>(R.id.iv_collect)
        collect.setOnClickListener(this)
    }

    /**
     * Renders the default uncollected label first, then lets getCollectStatus replace it if the
     * server answers.
     */
    fun setInfo(activityInfo: ActivityDetailResponse.ActivityInfo) {
        this.activityInfo = activityInfo
        initListener()
        initCollectStatus()
        if(!UserPreferences.isTokenEmpty()){
            getCollectStatus()
        }
    }

    /**
     * The reply is applied only when isOk holds, and its result is unwrapped with !!. Errors go to
     * an empty consumer, so the label keeps its current state.
     */
    private fun getCollectStatus() {
        val request = CollectRequest()
        request.activityId = activityInfo!!.id
        val method = CategoryApi.reqCollectStatus("/api/v1/activityCollectRecord/checkSaveCollectRecord", request)
        method
                .subscribe(Consumer<CollectResponse> {
                    if (it.isOk) {
                        colletStatus = it.result!!
                        initCollectStatus()
                    }

                },
                        Consumer<Throwable> {

                        })
    }

    /**
     * Only the text differs between the branches: true shows the uncollect string and false shows
     * the collect string.
     */
    private fun initCollectStatus() {
        if (colletStatus) {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.icon_dialog_collect)
            findViewById<TextView>(R.id.tv_collect).text = mContext!!.getString(R.string.activity_dialog_uncollect)
        } else {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.icon_dialog_collect)
            findViewById<TextView>(R.id.tv_collect).text = mContext!!.getString(R.string.activity_dialog_collect)
        }

    }

    override fun onClick(v: View) {
        // Without a token, the tap only opens the login prompt and leaves colletStatus unchanged.
        if (v.id == R.id.iv_collect) {
            if (UserPreferences.isTokenEmpty()) {
                showLoginDialog()
            } else {
                // Example: with colletStatus true, disCollectActivity is called, the flag becomes
                // false, and the label switches to the collect string. The flag flips right after
                // the provider call, not on its result.
                if (colletStatus) {
                    collectProvider!!.disCollectActivity(mContext, activityInfo!!.id)
                } else {
                    collectProvider!!.collectActivity(mContext, activityInfo!!.id)
                }
                colletStatus = !colletStatus
                initCollectStatus()
            }
            // Runs whether or not the user was logged in, so the login prompt appears after the
            // sheet closes.
            dismiss()
        } else if (v.id == R.id.iv_wechat) {
            // Both share branches fill the same entity fields, with a share URL built from the
            // activity's userId and id. They differ only in the boolean given to wxShare: false
            // here and true for iv_circle_of_friends.
            dismiss()
            if (activityInfo != null) {
                val entity = ShareEntity()
                entity.imgUrl = activityInfo!!.cover
                entity.title = activityInfo!!.title
                entity.description = context.getString(R.string.text_share_text, activityInfo!!.nickname, activityInfo!!.title)
                entity.shareUrl = "http://www.activity-share.example/activity/" + activityInfo!!.userId + "/subscribel/" + activityInfo!!.id
                ShareManger.getInstance().wxShare(mContext, false, entity)
            }

        } else if (v.id == R.id.iv_circle_of_friends) {
            dismiss()
            if (activityInfo != null) {
                val entity = ShareEntity()
                entity.shareUrl = "http://www.activity-share.example/activity/" + activityInfo!!.userId + "/subscribel/" + activityInfo!!.id
                entity.imgUrl = activityInfo!!.cover
                entity.title = activityInfo!!.title
                entity.description = context.getString(R.string.text_share_text, activityInfo!!.nickname, activityInfo!!.title)
                ShareManger.getInstance().wxShare(mContext, true, entity)
            }
        }
    }

    /**
     * The right button only navigates to the login route. Nothing here re-checks the collect state
     * afterwards.
     */
    private fun showLoginDialog() {
        val alert = SimpleDialogAlert(context)
        alert.setContent(context!!.getString(R.string.activity_login_collection))
        alert.setBtnRightText(context!!.getString(R.string.activity_login))
        alert.setBtnRightOnClickListener {
            ARouter.getInstance().build("/login/page").navigation()
        }
        alert.show()
    }

}
