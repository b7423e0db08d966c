/*
 * Shows an activity's course catalogue in a list and turns a tapped row into either recorded-video
 * playback or entry into a live room. A tap goes to playerActivityCourse, which routes by the
 * activity's playType. Types "2" and "6" take the recorded path: purchase or audition check,
 * network check, then checkRecordPlay and postPlayerVideo, with the result handed to
 * VideoPlayerCallback. Type "1" takes the live path: status, login and purchase checks, network
 * check, then checkLivePlay and LiveSDKWithUI.enterRoom. init must run before setCataLogue or
 * setFristSeleted, and setCataLogue must run before any tap, because those paths dereference the
 * adapter and mActivityInfo with !!.
 */
package com.welnenix.category.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.context.LPConstants
import com.welnenix.category.R
import com.welnenix.category.common.CourseStatus
import app.welnenix.main.common.UserManager
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.CourseCheckLivePlayRequest
import com.welnenix.category.model.net.request.PlayerVideoRequest
import com.welnenix.category.model.net.response.ActivityDetailResponse
import com.welnenix.category.ui.adapter.CatalougeAdapter
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.base.BaseFragment
import com.welnenix.component.common.UserPreferences
import com.welnenix.uikit.tools.SystemUtils
import com.welnenix.uikit.util.ShowUtils
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert
import io.reactivex.functions.Consumer

class DetailCatalogueFragment : BaseFragment() {
    //已订购的购买状态
    private var SUBSCRIPTION_STATUS = 1
    /**
     * Created in init; until then, setFristSeleted, setCataLogue and the click paths throw on the
     * !! dereference.
     */
    private var catalougeAdapter: CatalougeAdapter? = null
    /**
     * Optional. Every use is null-checked, so without a listener the recorded path still runs its
     * server calls but reports nothing and does not highlight the row. The live path never uses
     * it.
     */
    private var mVideoPlayerCallback: VideoPlayerCallback? = null
    /**
     * Set by setCataLogue. Only its playType is read later, to pick the click route.
     */
    private var mActivityInfo:ActivityDetailResponse.ActivityInfo?=null

    override fun layoutID(): Int {
        return R.layout.fragment_detail_catalogue
    }

    fun setPlayerVideoListener(videoPlayerCallback: VideoPlayerCallback) {
        mVideoPlayerCallback = videoPlayerCallback
    }

    override fun init(view: View?) {
        // Needs an attached activity; the adapter is shared by the list, setCataLogue and the row
        // highlighting done after a successful play or live check.
        catalougeAdapter = CatalougeAdapter(activity!!)
        requireView().findViewById<ListView>(R.id.list_view_catalogue).adapter = catalougeAdapter
        requireView().findViewById<ListView>(R.id.list_view_catalogue).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Passes both the row index, which is used later for highlighting, and the
                // adapter's item at that index.
                playerActivityCourse(position, catalougeAdapter!!.getItem(position))
            }
        }
    }

    fun setFristSeleted(){
        // Only marks row 0 in the adapter; it starts neither playback nor a live check.
        catalougeAdapter!!.setSeleted(0)
    }
    fun setCataLogue(activityInfo: ActivityDetailResponse.ActivityInfo?) {
        mActivityInfo = activityInfo
        // A null activityInfo throws here. An empty detail list hides the list and shows the
        // empty-data text, but leaves the adapter's earlier data as it was.
        if (activityInfo!!.activityDetails.size > 0) {
            requireView().findViewById<ListView>(R.id.list_view_catalogue).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_null_data).visibility = View.GONE
            catalougeAdapter!!.setData(activityInfo.playType, activityInfo.activityDetails)
        } else {
            requireView().findViewById<ListView>(R.id.list_view_catalogue).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_null_data).visibility = View.VISIBLE
        }
    }

    /**
     * Reads playType from the stored activity info, not from the row, so every row of one activity
     * takes the same route.
     */
    private fun playerActivityCourse(position: Int, activityDetail: ActivityDetailResponse.ActivityDetail) {
        var playType = mActivityInfo!!.playType
        // 课程状态
        var course_status = activityDetail.status
        // 购买状态
        var paystatus = activityDetail.paystatus
        var activityDetailsId = activityDetail.id
        // 试听状态
        var activityIsAudition = activityDetail.activityIsAudition

        // Types "3", "4", "7", "8" and any unlisted value do nothing on tap.
        when (playType) {
            "2"->{
                // Recorded playback; type "6" below takes the same path.
                clickPlayerVideo(position, activityDetail)
            }
            "1"->{
                // 校验用户是否都登录
                if ("live_broadcasting" == course_status ||
                        "on_going" == course_status) {
                    // Live entry is offered only while the course is live or ongoing; any other
                    // status ignores the tap without a message.
                    if (UserManager.isLogin()) {
                        // Example: a logged-in user with paystatus 0 on an audition-marked row
                        // still reaches the network check; the same user on a non-audition row
                        // gets the audition dialog.
                        if (paystatus == SUBSCRIPTION_STATUS) {
                            checkLiveNetWorkState(position, activityDetailsId, activityIsAudition)
                        }else{
                            if (CourseStatus.COURSE_AUDITION_STATUS==activityIsAudition){
                                checkLiveNetWorkState(position, activityDetailsId, activityIsAudition)
                            }else{
                                showAuditionDialog()
                            }
                        }
                    } else {
                        showLoginDialog()
                    }
                }
            }
            "3" ->{

            }
            "4"->{

            }
            "6"->{
                clickPlayerVideo(position, activityDetail)
            }
            "7"->{

            }
            "8"->{

            }
        }
    }

    private fun showLoginDialog() {
        var simpleDialogAlert = SimpleDialogAlert(context)
        simpleDialogAlert.setContent(context!!.getString(R.string.activity_login_text))
        simpleDialogAlert.setBtnRightText(context!!.getString(R.string.activity_login))
        simpleDialogAlert.setBtnRightOnClickListener(SimpleDialogAlert.BtnRightClickListener {
            // The right button opens the login page through the ARouter path "/login/page"; no
            // result is awaited, so the user must tap the row again after logging in.
            ARouter.getInstance().build("/login/page").navigation()
        })
        simpleDialogAlert.show()
    }

    private fun showAuditionDialog() {
        var simpleDialogAlert = SimpleDialogAlert(context)
        simpleDialogAlert.setContent(context!!.getString(R.string.activity_live_warring_text))
        simpleDialogAlert.setBtnRightText(context!!.getString(R.string.text_ensure))
        // The empty listener means the dialog only informs; no action follows.
        simpleDialogAlert.setBtnRightOnClickListener(SimpleDialogAlert.BtnRightClickListener {

        })
        simpleDialogAlert.show()
    }

    /**
     * Unlike the live path, this path does not check login.
     */
    private fun clickPlayerVideo(position: Int, activityDetail: ActivityDetailResponse.ActivityDetail) {
        // 课程状态
        var status = activityDetail.status
        // 购买状态
        var paystatus = activityDetail.paystatus
        // 视频id
        var activityDetailsId = activityDetail.id
        // 试听状态
        var activityIsAudition = activityDetail.activityIsAudition

        // A subscribed row plays only when its status is "playable" or "in_play"; any other status
        // does nothing and shows no message.
        if (paystatus == SUBSCRIPTION_STATUS) {
            if ("playable" == status ||
                    "in_play" == status) {
                // A null id throws here before any request is made.
                checkPlayerVideoNetWorkState(position, activityDetailsId!!)
            }
        } else {
            // Audition rows skip the status check entirely and go straight to the network check.
            if (CourseStatus.COURSE_AUDITION_STATUS==activityIsAudition){
                checkPlayerVideoNetWorkState(position, activityDetailsId!!)
            }else{
                // 提示是否需要购买
                if (mVideoPlayerCallback != null) {
                    // Non-subscribed, non-audition rows report failure through the callback
                    // instead of showing a dialog.
                    mVideoPlayerCallback!!.onFailed(getString(R.string.activity_warring_text))
                }
            }
        }
    }

    private fun checkLiveNetWorkState(position: Int, activityDetailsId: String?, activityIsAudition: String?) {
        // With no connection at all, the method returns without going further.
        if (!SystemUtils.checkAllNet(BaseAppli.mContext.applicationContext)) {
            return
        }
        // When the user preference asks for Wi-Fi only and the device is not on Wi-Fi, a reminder
        // dialog asks for confirmation; its right button continues to the live room. Otherwise
        // entry is immediate.
        if(UserPreferences.getWIFI()){
            if (SystemUtils.isWifi(BaseAppli.mContext.applicationContext)){
                gotoLiveRoom(position, activityDetailsId, activityIsAudition)
            }else{
                val simpleDialogAlert = SimpleDialogAlert(context)
                simpleDialogAlert.setContent(context!!.getString(R.string.text_network_reminder))
                simpleDialogAlert.setBtnRightText(context!!.getString(R.string.text_player))
                simpleDialogAlert.setBtnRightOnClickListener(SimpleDialogAlert.BtnRightClickListener {
                    gotoLiveRoom(position, activityDetailsId, activityIsAudition)
                })
                simpleDialogAlert.show()
            }
        }else{
            gotoLiveRoom(position, activityDetailsId, activityIsAudition)
        }

    }

    private fun checkPlayerVideoNetWorkState(position: Int, activityDetailsId: String?) {

        // Same gate as the live path: no network stops here, and the Wi-Fi-only preference off
        // Wi-Fi asks for confirmation first.
        if (!SystemUtils.checkAllNet(BaseAppli.mContext.applicationContext)) {
            return
        }
        if(UserPreferences.getWIFI()){
            if (SystemUtils.isWifi(BaseAppli.mContext.applicationContext)){
                checkPlayerVideo(position, activityDetailsId!!)
            }else{
                val simpleDialogAlert = SimpleDialogAlert(context)
                simpleDialogAlert.setContent(context!!.getString(R.string.text_network_reminder))
                simpleDialogAlert.setBtnRightText(context!!.getString(R.string.text_player))
                simpleDialogAlert.setBtnRightOnClickListener(SimpleDialogAlert.BtnRightClickListener {
                    checkPlayerVideo(position, activityDetailsId!!)
                })
                simpleDialogAlert.show()
            }
        }else{
            checkPlayerVideo(position, activityDetailsId!!)
        }
    }

    /**
     * 校验播放视频访问权限
     */
    @SuppressLint("CheckResult")
    private fun checkPlayerVideo(position: Int, activityDetailsId: String) {

        if (mVideoPlayerCallback != null) {
            // Fires before the permission request, so the listener learns of the attempt even if
            // the request later fails.
            mVideoPlayerCallback!!.onStart()
        }
        var playerVideoRequest = PlayerVideoRequest()
        playerVideoRequest.setActivityDetailsId(activityDetailsId)
        CategoryApi.checkRecordPlay(playerVideoRequest).subscribe(Consumer {
            // isOk alone is not enough: playback goes ahead only when the response is OK and its
            // result flag is also true. Either failure shows the server's message.
            if (it.isOk()){
                if (it.isResult()){
                    playerVideo(position, activityDetailsId)
                }else{
                    ShowUtils.showToast(BaseAppli.mContext.applicationContext, it.msg)
                }
            }else{
                ShowUtils.showToast(BaseAppli.mContext.applicationContext, it.msg)
            }
        }, Consumer {
            // Any error from the request shows only the generic network-error text.
            ShowUtils.showToast(BaseAppli.mContext.applicationContext, BaseAppli.mContext.applicationContext.getString(R.string.common_res_text_network_err))
        })
    }
    /**
     * 获取播放视频参数
     */
    @SuppressLint("CheckResult")
    private fun playerVideo(position: Int, activityDetailsId: String) {

        var playerVideoRequest = PlayerVideoRequest()
        playerVideoRequest.setActivityDetailsId(activityDetailsId)
        CategoryApi.postPlayerVideo(playerVideoRequest).subscribe(Consumer {
            if (it.isOk()){
                // Plays when the result is booked, or else when it is an audition; the row is
                // highlighted only at this point. A result that is neither goes to onFailed.
                if (it.result.isIsBooking) {
                    if (mVideoPlayerCallback != null) {
                        catalougeAdapter!!.setSeleted(position)
                        // Passes the server's audition flag, token and videoId unchanged to the
                        // player.
                        mVideoPlayerCallback!!.onPlayer(activityDetailsId, it.result.isIsAudition, it.result.token, it.result.videoId)
                    }
                }else{
                    if (it.result.isIsAudition) {
                        if (mVideoPlayerCallback != null) {
                            catalougeAdapter!!.setSeleted(position)
                            mVideoPlayerCallback!!.onPlayer(activityDetailsId, it.result.isIsAudition, it.result.token, it.result.videoId)
                        }
                    }else{
                        if (mVideoPlayerCallback != null) {
                            mVideoPlayerCallback!!.onFailed(getString(R.string.activity_warring_text))
                        }
                    }
                }
            }else{
                ShowUtils.showToast(BaseAppli.mContext.applicationContext, it.msg)
            }
        }, Consumer {
            ShowUtils.showToast(BaseAppli.mContext.applicationContext, BaseAppli.mContext.applicationContext.getString(R.string.common_res_text_network_err))
        })
    }

    /**
     * 进入活动直播
     */
    @SuppressLint("CheckResult")
    private fun gotoLiveRoom(position: Int, activityDetailsId: String?, activityIsAudition: String?) {
        // Highlights the row before the request, so the highlight stays even if the live check
        // fails.
        catalougeAdapter!!.setSeleted(position)

        // The progress dialog is dismissed in both the success and error consumers.
        ShowUtils.showProgressDialog(context, false)
        var courseCheckLivePlayRequest = CourseCheckLivePlayRequest()
        courseCheckLivePlayRequest.setActivityDetailsId(activityDetailsId)
        CategoryApi.checkLivePlay(courseCheckLivePlayRequest).subscribe(Consumer {
            ShowUtils.dimissProgressDialog()
            if (it.isOk()) {
                var sign = it.result.sign
                var roomId = it.result.roomId
                var userAvatar = it.result.userAvatar
                var userName = it.result.userName
                // A userType of 1 enters as Teacher; any other value enters as Student.
                var userAuth = if (it.result.userType == 1) LPConstants.LPUserType.Teacher else LPConstants.LPUserType.Student
                // The audition flag sent to the SDK is true only for the exact string "1".
                var audition = if ("1" == activityIsAudition) true else false
                var userModel = LiveSDKWithUI.LiveRoomUserModel(userName, userAvatar, it.result.userNum, userAuth)
                // roomId is parsed with toLong, so it must be a numeric string. The listener only
                // shows a toast with the SDK's message.
                LiveSDKWithUI.enterRoom(context!!, audition, roomId.toLong(), sign, userModel, LiveSDKWithUI.LiveSDKEnterRoomListener { it ->
                    ShowUtils.showToast(BaseAppli.getContext().applicationContext, it)
                })
            }else{
                ShowUtils.showToast(BaseAppli.mContext.applicationContext, it.msg)
            }
        }, Consumer {
            ShowUtils.dimissProgressDialog()
            ShowUtils.showToast(BaseAppli.mContext.applicationContext, BaseAppli.mContext.applicationContext.getString(R.string.common_res_text_network_err))
        })
    }

    /**
     * Implemented by the host. onStart is called when the recorded-play permission check begins,
     * onPlayer is called with the data needed to start playback, and onFailed is called with a
     * message when the row cannot be played.
     */
    interface VideoPlayerCallback {
        fun onStart()
        fun onPlayer(activityDetailsId: String, audition: Boolean, token: String, videoId: String)
        fun onFailed(msg: String)
    }
}
