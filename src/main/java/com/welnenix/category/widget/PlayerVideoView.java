/*
 * Embeds a video player that decides, for each course item, whether to open a live room, stream a
 * recorded video or report why it cannot play. playerVideo checks the network and the Wi‑Fi
 * preference. checkPlayerVideoStatus then branches on the activity's play type, login state and
 * payment state. Recorded items go through the presenter, whose success callback leads to
 * startPlayerVideo, while live items go through gotoLiveRoom's server check before entering the
 * live SDK room. During audition playback the player's progress events pause the video at the
 * trial limit, and a per-course flag in CategoryPreferences keeps the audition-complete overlay
 * showing on later attempts.
 */
package com.welnenix.category.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.utils.Utils;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.welnenix.category.R;
import com.welnenix.category.common.ShareClickListener;
import app.welnenix.main.common.UserManager;
import com.welnenix.category.model.net.CategoryApi;
import com.welnenix.category.model.net.request.CourseCheckLivePlayRequest;
import com.welnenix.category.model.net.response.ActivityCheckRecordPlayResponse;
import com.welnenix.category.model.net.response.ActivityDetailResponse;
import com.welnenix.category.model.net.response.PlayerVideoReponse;
import com.welnenix.category.model.provider.CategoryPreferences;
import com.welnenix.category.presenter.PlayerVideoPresenter;
import com.welnenix.category.view.PlayerVideoIView;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.base.view.BaseViewGroup;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.uikit.tools.QSDisplayHelper;
import com.welnenix.uikit.tools.SystemUtils;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import java.util.ArrayList;
import java.util.List;

/*====================================
*<p>播放器
======================================*/
public class PlayerVideoView extends BaseViewGroup<PlayerVideoIView, PlayerVideoPresenter> implements PlayerVideoIView {

    //播放数据请求
    private PlayerVideoPresenter mPlayerVideoPresenter;
    //分享监听
    private ShareClickListener titleMoreClickListener;
    //播放器时长
    private int playerDuration = 0;
    //试听180秒
    private int AUDITION_TIME = 180;
    //试听完成视图
    private AuditionCompleteView mAuditionCompleteView;
    //百家云播放器
    private BJYVideoView mBJYVideoView;
    /**
     * Handed to the player factory in initPlayer; only the Lifecycle constructor sets it, and it
     * does so before initView runs, so the other constructors pass null.
     */
    private Lifecycle mLifecycle;
    /**
     * Read by the back and fullscreen events; the Lifecycle constructor sets it from the display
     * rotation, and afterwards only setLandscape changes it.
     */
    private boolean isLandscape;
    /**
     * Set by startPlayerVideo; while true, the progress listener enforces the trial limit.
     */
    private boolean mIsAudition;
    /**
     * Key for the audition-complete flag in CategoryPreferences; both checkPlayerVideoStatus and
     * startPlayerVideo overwrite it, so it always names the most recent course.
     */
    private String mCourseId;
    /**
     * Kept so that asynchronous results from the presenter and the live-room check can still
     * report back after playerVideo returns.
     */
    private PlayerCallback mPlayerCallback;
    /**
     * Supplies the play type and the non-empty details check that every playerVideo path needs; it
     * stays null until setData is called.
     */
    private ActivityDetailResponse.ActivityInfo mActivityDetails;


    /**
     * Only this constructor provides a Lifecycle and an initial orientation.
     */
    public PlayerVideoView(@NonNull Context context, Lifecycle lifecycle, WindowManager window) {
        super(context);
        mLifecycle = lifecycle;
        initView(context);
        // Only ROTATION_90 counts as landscape here, so a device held in ROTATION_270 starts with
        // isLandscape false.
        isLandscape = window.getDefaultDisplay().getRotation() == Surface.ROTATION_90;
    }

    public PlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the one presenter, attaches this view to it, and keeps a reference in
     * mPlayerVideoPresenter so the play paths can call checkPlayerVideo directly.
     */
    @Override
    protected List createPresenterList() {
        ArrayList presenterList = new ArrayList<>();
        mPlayerVideoPresenter = new PlayerVideoPresenter(getContext());
        mPlayerVideoPresenter.attachWeakView(this);
        presenterList.add(mPlayerVideoPresenter);
        return presenterList;
    }

    /**
     * The audition overlay is created and added as a hidden full-size child after the layout is
     * inflated; the player is configured last.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_player_video_view, this);
        mAuditionCompleteView = new AuditionCompleteView(getContext());
        mBJYVideoView = (BJYVideoView) findViewById(R.id.bjyvideoview);
        addComponent(mAuditionCompleteView);
        initPlayer();
    }

    /**
     * Releases the player together with the view, so playback does not continue once the view is
     * detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //播放器资源回收
        mBJYVideoView.onDestroy();
    }

    /**
     * Configures the player with the preferred definitions, no background audio, no looping,
     * resume from the last break point, and the given lifecycle.
     */
    private void initPlayer() {
        mBJYVideoView.initPlayer(new VideoPlayerFactory.Builder()
                .setPreferredDefinitions(Utils.getDefinitionArray())
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true, getContext())
                .setLifecycle(mLifecycle)
                .build());
        // One listener handles progress, share, back and fullscreen events from the player's own
        // controls.
        mBJYVideoView.setComponentEventListener((event, bundle) -> {
            switch (event) {
                case -80020://正在播放,记录播放时长
                    // The bundle's "int_data" becomes the current progress, which
                    // getPlayerDuration exposes.
                    playerDuration = bundle.getInt("int_data");
                    if (mIsAudition) {
                        // The trial limit is AUDITION_TIME when the video is longer than that;
                        // otherwise the whole video is the limit. For example, a 600-second video
                        // stops when progress equals 180, and a 120-second video stops when
                        // progress equals 120.
                        if (mBJYVideoView.getDuration() > AUDITION_TIME) {
                            if (playerDuration == AUDITION_TIME) {
                                // The flag is saved before pausing, so any later attempt for this
                                // course shows the overlay instead of playing.
                                CategoryPreferences.putAuditionCompleteStatus(mCourseId, true);
                                setComponentVisibility(true);
                                //暂停播放
                                mBJYVideoView.pause();
                                //发送停止事件
                                mBJYVideoView.sendCustomEvent(-80021, null);
                            }
                        } else {
                            if (playerDuration == mBJYVideoView.getDuration()) {
                                CategoryPreferences.putAuditionCompleteStatus(mCourseId, true);
                                setComponentVisibility(true);
                                //暂停播放
                                mBJYVideoView.pause();
                                //发送停止事件
                                mBJYVideoView.sendCustomEvent(-80021, null);
                            }
                        }
                    }
                    break;
                case -80019://点击了分享button
                    if (titleMoreClickListener != null) {
                        titleMoreClickListener.onClickShare();
                    }
                    break;
                case -80007://点击了左上角的返回键
                    // The same back control either leaves fullscreen or closes the host Activity,
                    // which must be an Activity context because of the cast.
                    if (isLandscape) {//横屏时切回竖屏
                        ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {//竖屏时退出
                        ((Activity) getContext()).finish();
                    }
                    break;
                // This only requests the new orientation and does not flip isLandscape, so the
                // host must call setLandscape once the rotation has happened.
                case -80006://点击了全屏或非全屏button
                    ((Activity) getContext()).setRequestedOrientation(isLandscape? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Returns the last progress value reported by the player, or 0 before any progress event has
     * arrived.
     */
    public int getPlayerDuration() {
        return playerDuration;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    /**
     * Fullscreen fills the parent, while portrait uses the screen width and a fixed 211dp height.
     * The cast means the player's parent must be a RelativeLayout. The custom event then tells the
     * player's controls which mode to draw.
     */
    public void requestLayout(boolean isLandscape) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBJYVideoView.getLayoutParams();
        if (isLandscape) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            lp.width = QSDisplayHelper.getScreenWidth(getContext());
            lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_211dp);
        }
        mBJYVideoView.setLayoutParams(lp);
        mBJYVideoView.sendCustomEvent(-80006, BundlePool.obtain(isLandscape));
    }

    /**
     * Must be called before playerVideo. The details are also handed to the overlay so it can
     * share the activity.
     */
    public void setData(ActivityDetailResponse.ActivityInfo activityDetails) {
        this.mActivityDetails = activityDetails;
        mAuditionCompleteView.setShareData(activityDetails);
    }


    /**
     * The callback is saved first. With no network the method returns silently, and no callback is
     * made.
     */
    public void playerVideo(ActivityDetailResponse.ActivityDetail activityDetail, PlayerCallback playerCallback) {
        mPlayerCallback = playerCallback;
        if (!SystemUtils.checkAllNet(BaseAppli.mContext.getApplicationContext())) {
            return;
        }
        //流量设置了直接播放, 没设置先判断wifi设置
        if (UserPreferences.getWIFI()) {
            if (SystemUtils.isWifi(BaseAppli.mContext.getApplicationContext())) {
                if (mActivityDetails != null && mActivityDetails.getActivityDetails().size() > 0) {
                    checkPlayerVideoStatus(activityDetail, playerCallback);
                }
            } else {
                // Off Wi‑Fi with the preference set, playback continues only if the user presses
                // the dialog's right button; dismissing the dialog plays nothing.
                SimpleDialogAlert simpleDialogAlert = new SimpleDialogAlert(getContext());
                simpleDialogAlert.setContent(getContext().getString(R.string.text_network_reminder));
                simpleDialogAlert.setBtnRightText(getContext().getString(R.string.text_player));
                simpleDialogAlert.setBtnRightOnClickListener(() -> {
                    if (mActivityDetails != null && mActivityDetails.getActivityDetails().size() > 0) {
                        checkPlayerVideoStatus(activityDetail, playerCallback);
                    }
                });
                simpleDialogAlert.show();
            }
        } else {
            // With the preference off, playback starts without checking the network type.
            if (mActivityDetails != null && mActivityDetails.getActivityDetails().size() > 0) {
                checkPlayerVideoStatus(activityDetail, playerCallback);
            }
        }

    }

    /**
     * Play type "1" is live, and "2" or "6" is recorded. Any other type does nothing and reports
     * nothing. A live item needs a login and then either payment or an unfinished audition. A
     * recorded item that is unpaid, or viewed by a user who is not logged in, goes through
     * playerRecordedVideo.
     */
    private void checkPlayerVideoStatus(ActivityDetailResponse.ActivityDetail activityDetail, PlayerCallback playerCallback) {
        mCourseId = activityDetail.getId();
        String playType = mActivityDetails.getPlayType();
        if ("1".equals(playType)) {
            //直播
            if (UserManager.isLogin()) {
                //登录
                if (activityDetail.getPaystatus() == 1) {
                    //已支付
                    gotoLiveRoom(activityDetail.getId(),activityDetail.getActivityIsAudition());
                } else {
                    //未支付
                    if ("1".equals(activityDetail.getActivityIsAudition())) {
                        //可试听
                        boolean isAuditionComplete = CategoryPreferences.isAuditionComplete(activityDetail.getId());
                        if (isAuditionComplete) {
                            //试听结束
                            if (playerCallback != null) {
                                playerCallback.onFalied(getContext().getString(R.string.activity_audition_end));
                            }
                        } else {
                            //可试听
                            gotoLiveRoom(activityDetail.getId(),activityDetail.getActivityIsAudition());
                        }
                    } else {
                        //不可试听
                        if (playerCallback != null) {
                            playerCallback.onFalied(getContext().getString(R.string.activity_live_warring_text));
                        }
                    }
                }
            } else {
                //未登录
                showLoginDialog();
            }
        } else if ("2".equals(playType) || "6".equals(playType)) {
            //录播
            if (UserManager.isLogin()) {
                //登录
                if (activityDetail.getPaystatus() == 1) {
                    //已支付
                    String activityId = activityDetail.getId();
                    // The request runs asynchronously, so onPlayerSuccess here only means the
                    // request was sent. The actual result arrives in onLoadPlayerVideoDataSucess
                    // or onLoadPlayerVideoDataFailed.
                    mPlayerVideoPresenter.checkPlayerVideo(activityId);
                    if (playerCallback != null) {
                        playerCallback.onPlayerSuccess();
                    }
                } else {
                    //未支付
                    playerRecordedVideo(activityDetail, playerCallback);
                }
            } else {
                //未登录
                playerRecordedVideo(activityDetail, playerCallback);
            }
        }
    }

    //录播播放
    private void playerRecordedVideo(ActivityDetailResponse.ActivityDetail activityDetail, PlayerCallback playerCallback) {
        // Only items that allow audition ("1") can be played here, and only while their per-course
        // flag is unset.
        if ("1".equals(activityDetail.getActivityIsAudition())) {
            //可试听
            String activityId = activityDetail.getId();
            boolean isAuditionComplete = CategoryPreferences.isAuditionComplete(activityDetail.getId());
            if (isAuditionComplete) {
                //试听结束
                setComponentVisibility(true);
                if (playerCallback != null) {
                    playerCallback.onFalied(getContext().getString(R.string.activity_audition_end));
                }
            } else {
                //可试听
                setComponentVisibility(false);
                mPlayerVideoPresenter.checkPlayerVideo(activityId);
                if (playerCallback != null) {
                    playerCallback.onPlayerSuccess();
                }
            }
        } else {
            //不可试听
            if (playerCallback != null) {
                playerCallback.onFalied(getContext().getString(R.string.activity_warring_text));
            }
        }
    }

    /**
     * A booked result plays at once, using the audition flag from the response. An unbooked result
     * plays only if audition is allowed. If the token or videoId is empty, nothing plays and no
     * callback is made.
     */
    @Override
    public void onLoadPlayerVideoDataSucess(String activityDetailsId, PlayerVideoReponse.ResultBean resultBean) {
        String token = resultBean.getToken();
        String videoId = resultBean.getVideoId();
        if (resultBean.isIsBooking()) {
            //已支付
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(videoId)) {
                startPlayerVideo(activityDetailsId, resultBean.isIsAudition(), videoId, token);
            }
        } else {
            //未支付
            if (resultBean.isIsAudition()) {
                //可试听
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(videoId)) {
                    startPlayerVideo(activityDetailsId, resultBean.isIsAudition(), videoId,token);
                }
            } else {
                //不可试听
                if (mPlayerCallback != null) {
                    mPlayerCallback.onFalied(getContext().getString(R.string.activity_audition_end));
                }
            }
        }

    }

    /**
     * Public entry that loads and plays a video directly. It also records the course and audition
     * state that the progress listener relies on. videoId must be a decimal number, or
     * Long.valueOf throws NumberFormatException.
     */
    public void startPlayerVideo(String activityDetailsId, boolean isAudition, String videoId, String token) {
        mCourseId = activityDetailsId;
        mIsAudition = isAudition;
        Log.v("playerlog", "activityDetailsId" + activityDetailsId + "isAudition=" + isAudition);
        if (isAudition) {
            //可试听
            boolean auditionCompleteStatus = CategoryPreferences.isAuditionComplete(activityDetailsId);
            if (auditionCompleteStatus) {
                //试听结束
                setComponentVisibility(true);
                // Instead of loading the video, a custom event is sent to the player while the
                // overlay covers it.
                mBJYVideoView.sendCustomEvent(-80003, null);
            } else {
                //可试听
                setComponentVisibility(false);
                mBJYVideoView.setupOnlineVideoWithId(Long.valueOf(videoId), token, true);
                mBJYVideoView.play();
            }
        } else {
            //不可试听
            mBJYVideoView.setupOnlineVideoWithId(Long.valueOf(videoId), token, true);
            mBJYVideoView.play();
        }

    }

    /**
     * Opens the "/login/page" route through ARouter. Nothing here resumes playback after login, so
     * the user has to request playback again.
     */
    private void showLoginDialog() {
        SimpleDialogAlert simpleDialogAlert = new SimpleDialogAlert(getContext());
        simpleDialogAlert.setContent(getContext().getString(R.string.activity_login_text));
        simpleDialogAlert.setBtnRightText(getContext().getString(R.string.activity_login));
        simpleDialogAlert.setBtnRightOnClickListener(() -> {
            ARouter.getInstance().build("/login/page").navigation();
        });
        simpleDialogAlert.show();
    }

    /**
     * Passes the presenter's failure message straight to the stored callback.
     */
    @Override
    public void onLoadPlayerVideoDataFailed(String msg) {
        if (mPlayerCallback != null) {
            mPlayerCallback.onFalied(msg);
        }
    }

    public void setShareClickListener(ShareClickListener titleMoreClickListener) {
        this.titleMoreClickListener = titleMoreClickListener;
    }

    /**
     * Asks the server whether the live room may be entered and, on success, enters it through the
     * live SDK using the returned sign and user profile. The progress dialog is dismissed on both
     * the success and error paths.
     */
    @SuppressLint("CheckResult")
    private void gotoLiveRoom(String activityDetailsId, String activityIsAudition) {
        ShowUtils.showProgressDialog(getContext(), false);
        CourseCheckLivePlayRequest courseCheckLivePlayRequest = new CourseCheckLivePlayRequest();
        courseCheckLivePlayRequest.setActivityDetailsId(activityDetailsId);
        CategoryApi.checkLivePlay(courseCheckLivePlayRequest).subscribe((response) -> {
            ShowUtils.dimissProgressDialog();
            if (response.isOk()) {
                ActivityCheckRecordPlayResponse.ResultBean liveInfo = ((ActivityCheckRecordPlayResponse) response).getResult();
                String sign = liveInfo.getSign();
                String roomId = liveInfo.getRoomId();
                String userAvatar = liveInfo.getUserAvatar();
                String userName = liveInfo.getUserName();
                String userNum = liveInfo.getUserNum();
                // User type 1 joins as Teacher; every other value joins as Student.
                LPConstants.LPUserType roleUserType = liveInfo.getUserType() == 1 ? LPConstants.LPUserType.Teacher : LPConstants.LPUserType.Student;
                // activityIsAudition must not be null, because equals is called on it. roomId must
                // be a decimal number for Long.valueOf.
                boolean isAudition = activityIsAudition.equals("1");
                LiveSDKWithUI.LiveRoomUserModel liveRoomUserModel = new LiveSDKWithUI.LiveRoomUserModel(userName, userAvatar, userNum, roleUserType);
                LiveSDKWithUI.enterRoom(getContext(), isAudition, Long.valueOf(roomId), sign, liveRoomUserModel, new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                    @Override
                    public void onError(String s) {
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),s);
                    }
                });
            } else {
                // A non-OK response passes the server's msg to the callback.
                if (mPlayerCallback != null) {
                    mPlayerCallback.onFalied(((ActivityCheckRecordPlayResponse)response).msg);
                }
            }

        }, (throwable) -> {
            // On a request error only the dialog is closed, and no callback is made.
            ShowUtils.dimissProgressDialog();
        });
    }

    /**
     * Components start hidden and fill this view, because -1 is MATCH_PARENT.
     */
    private void addComponent(View componentView) {
        componentView.setVisibility(GONE);
        addView(componentView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * GONE, rather than INVISIBLE, is used when hiding so the overlay no longer takes part in
     * layout.
     */
    private void setComponentVisibility(boolean isVisibility) {
        if (isVisibility) {
            mAuditionCompleteView.setVisibility(View.VISIBLE);
        } else {
            mAuditionCompleteView.setVisibility(GONE);
        }
    }



    private void removeComponent(View componentView) {
        removeView(componentView);
    }

    /**
     * onPlayerSuccess means a play request was started, and onFalied carries a message ready to
     * show to the user.
     */
    public interface PlayerCallback {
        void onPlayerSuccess();

        void onFalied(String msg);
    }


}
