/*
 * Fills each row of a RecyclerView with one ActivityEntity: title, status label, counts, rounded
 * cover, and a status line picked by playTypeId. For a live item (playTypeId 1) starting within a
 * day, a CountDownTimer counts down the time that is left. Elapsed time is measured from when the
 * list was set (tempTime) or when that item was appended (addedTimes). Each timer sits on its
 * ViewHolder, so a rebind can cancel it, and in countDownMap, so cancelAllTimers can stop every
 * timer started. Clicking a live row asks ActivityApi.checkLivePlay for room details and enters
 * the live room; other rows, and failed checks, open the order detail.
 */
package app.welnenix.main.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.welnenix.main.R;
import app.welnenix.main.model.net.ActivityApi;
import app.welnenix.main.model.net.request.CheckLivePlayRequest;
import app.welnenix.main.model.net.response.CheckRecordPlayResponse;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnenix.app.GlideApp;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.component.common.entity.ActivityEntity;
import com.welnenix.component.utils.CheckUtil;
import com.welnenix.component.utils.DateUtils;
import com.welnenix.uikit.util.ShowUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {

    /**
     * Used to inflate rows, read strings, load images through Glide, show dialogs and enter live
     * rooms.
     */
    Context mContext;

    /**
     * Starts as an empty list; setData swaps in the caller's list, and clear and addData then
     * change that same list.
     */
    private List<ActivityEntity> mDatas;

    /**
     * Holds every timer started in onBindViewHolder, keyed by the timer's hashCode, so
     * cancelAllTimers can reach timers of rows no longer bound.
     */
    private SparseArray<CountDownTimer> countDownMap;

    /**
     * 本地计算直播倒计时
     */
    private long tempTime;

    /**
     * Keyed by object identity, not equals, so two equal entities added at different times keep
     * their own timestamps. It only holds items appended since the last setData; any other item
     * falls back to tempTime.
     */
    private Map<ActivityEntity, Long> addedTimes = new IdentityHashMap<>();

    public ActivityAdapter(Context context, int type) {
        mDatas = new ArrayList<>();
        mContext = context;
        countDownMap = new SparseArray<>();
        // Field initializers run before the constructor body, so this value replaces the 0 that
        // mType is declared with.
        this.mType = type;
    }

    private int mType = 0;
    /**
     * When mType equals this value (1), a live item that is running shows activity_catalogue_live
     * instead of activity_catalogue_live_ing.
     */
    private int TYPE_PRELECTION = 1;

    /**
     * The list is kept by reference, so later clear and addData change the caller's list; tempTime
     * is taken here as the reference point for the countdowns of this list.
     */
    public void setData(List<ActivityEntity> list) {
        mDatas = list;
        // Cleared so every item of the new list is measured from the new tempTime, not from an
        // older append time.
        addedTimes.clear();
        tempTime = SystemClock.elapsedRealtime();
        notifyDataSetChanged();
    }

    /**
     * Leaves tempTime and addedTimes as they are; only the list is emptied.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ActivityEntity> list) {
        // All entities in one call share this timestamp, taken before they are appended.
        long now = SystemClock.elapsedRealtime();
        for (ActivityEntity entity : list) {
            addedTimes.put(entity, now);
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ActivityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false lets RecyclerView attach the row itself while still using the parent's
        // layout params.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_activity_adapter_item, viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ActivityEntity temp = mDatas.get(i);
        final String activityDetailsId = temp.getActivityDetailsId();
        // A null or empty title is written as "", so a recycled row never keeps the previous
        // item's title.
        if (!CheckUtil.isEmpty(temp.getTitle())){
            viewHolder.tvCourseTitle.setText(temp.getTitle());
        } else {
            viewHolder.tvCourseTitle.setText("");
        }
        viewHolder.tvActivityStatus.setText(ActivityTools.getActivityTitle(mContext, String.valueOf(temp.getPlayTypeId())));
        viewHolder.tvCourseName.setText(mContext.getResources().getString(R.string.activity_current_course_num, "" + temp.getNum(), temp.getActivityName()));

        final String start = temp.getViewStartTime();
        final String end = temp.getViewEndTime();
        final String finish = temp.getFinishtime();
        // Start and finish strings are parsed with the pattern "yyyy-MM-dd HH:mm"; startTime and
        // liveEndTime feed the time line in the second switch.
        final long startTime = DateUtils.coverTime(start, "yyyy-MM-dd HH:mm");
        long endTime = DateUtils.coverTime(end, "yyyy-MM-dd HH:mm");
        final long expireTime = temp.getExpireTime();
        final long liveEndTime = DateUtils.coverTime(finish, "yyyy-MM-dd HH:mm");
        String time = DateUtils.courseformatDate(temp.getActivityTotalTime());
        viewHolder.tvCourseNumber.setText(mContext.getResources().getString(R.string.activity_course_num, "" + temp.getActivityDetailsCount(), time));
        // Covers are decoded at 300x300 with corner radius 18. With no cover the request is
        // cleared, so a recycled row doesn't show the old image.
        if (temp.getCover() != null) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(18)).override(300, 300);
            GlideApp.with(mContext)
                    .load(temp.getCover())
                    .apply(requestOptions)
                    .into(viewHolder.ivActivityCover);
        } else {
            GlideApp.with(mContext).clear(viewHolder.ivActivityCover);
        }

        final int playTypeId = temp.getPlayTypeId();
        final long remainTime = temp.getRemainTime();
        // The timer icon is visible by default; every branch that shows no countdown hides it
        // again.
        viewHolder.lvTimer.setVisibility(View.VISIBLE);

        // A recycled holder may still run the previous item's timer; cancelling it stops that
        // timer from writing old values into countTimerView.
        if (viewHolder.countDownTime != null) {
            viewHolder.countDownTime.cancel();
        }
        // The live animation is hidden by default and shown only for a live item whose remaining
        // time is over and whose expireTime is positive.
        viewHolder.ivActivityStatus.setVisibility(View.GONE);
        // A playTypeId with no case here, such as 5, leaves lvTimer visible and countTimerView
        // with its previous text.
        switch (playTypeId) {
            case 1:   //1:直播
                // A remaining time of zero or less means the start has passed. A positive
                // expireTime then shows the live-now label with the animation; otherwise the ended
                // label is shown.
                if (remainTime <= 0) {
                    viewHolder.lvTimer.setVisibility(View.GONE);
                    if (expireTime > 0) {
                        viewHolder.ivActivityStatus.setVisibility(View.VISIBLE);
                        if (mType == TYPE_PRELECTION) {
                            viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live));
                        } else {
                            viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live_ing));
                        }
                        viewHolder.ivActivityStatus.setBackgroundResource(R.drawable.live_anim);
                        // The cast relies on live_anim being an animation-list drawable, which the
                        // background becomes after setBackgroundResource.
                        AnimationDrawable live_anim = (AnimationDrawable) viewHolder.ivActivityStatus.getBackground();
                        live_anim.start();
                    } else {
                        viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live_end));
                    }
                } else {
                    // 86400000 ms is 24 hours: within a day a ticking countdown is shown, beyond
                    // it a whole day count.
                    if (remainTime <= 86400000) {
                        // The timer length is measured from when setData stored tempTime, so each
                        // bind subtracts the time elapsed since the list arrived; remainTime 60000
                        // bound 15000 ms after setData counts down from 45000. Items appended by
                        // addData are measured from the time they were added.
                        Long addedTime = addedTimes.get(temp);
                        long realRemain = remainTime - (SystemClock.elapsedRealtime() - (addedTime != null ? addedTime : tempTime));
                        // Ticks every 1000 ms. If realRemain is already zero or negative, the
                        // timer finishes at once and shows activity_catalogue_live.
                        viewHolder.countDownTime = new CountDownTimer(realRemain, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                viewHolder.countTimerView.setText(DateUtils.getCountTimeByLong(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live));
                            }
                        }.start();
                        countDownMap.put(viewHolder.countDownTime.hashCode(), viewHolder.countDownTime);
                    } else {
                        // Integer division drops partial days: remainTime 90000000 gives 90000000
                        // / 86400000 = 1 day.
                        long day = remainTime / (24 * 60 * 60 * 1000);
                        viewHolder.countTimerView.setText(mContext.getString(R.string.activity_day, "" + day));
                    }
                }
                break;
            case 2: //2:录播
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_recorded));
                break;
            case 3: //3:服务进行中
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_service_ing));
                break;
            case 4: //4:自定义提醒
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_remind_ing));
                break;
            case 6:   //6:目录播放
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_play));
                break;
            case 7: //7:线下课程，报名中
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_offline_apply_ing));
                break;
            case 8: //8: 线下课程，开课中
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_offline_service_ing));
                break;
        }


        // Types 1 to 4 show the start date and time with booked and maximum appointments. Types 6
        // to 8 show the subscription count and the end date from finishtime with the activity
        // period.
        switch (playTypeId) {
            case 1:
            case 2:
            case 3:
            case 4:
                String showTime = DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm");
                viewHolder.tvCourseTime.setText(mContext.getResources().getString(R.string.activity_start_time, showTime));
                viewHolder.tvCourseSubscibeNumber.setText(mContext.getResources().getString(R.string.activity_order_number_one, "" + temp.getAppointmentNumber(), "" + temp.getMaxAppointmentNumber()));
                break;
            case 6: //6:目录播放
            case 7: //7:线下课程，报名中
            case 8: //8: 线下课程，开课中
                viewHolder.tvCourseSubscibeNumber.setText(mContext.getResources().getString(R.string.activity_subscription_num, "" + temp.getAppointmentNumber()));
                // showTime was declared in the case 1 group; switch cases share one scope, so here
                // it is only reassigned.
                showTime = DateUtils.formatDate(liveEndTime, "yyyy-MM-dd");
                viewHolder.tvCourseTime.setText(mContext.getResources().getString(R.string.activity_end_time_day, showTime, temp.getActivityPeriod()));
                break;
        }
        // Set on every bind so the listener captures this item's playTypeId, activityDetailsId and
        // entity, not those of the row's earlier item.
        viewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                if (1 == playTypeId) {
                    ShowUtils.showProgressDialog(mContext, false);
                    CheckLivePlayRequest checkLivePlayRequest = new CheckLivePlayRequest();
                    checkLivePlayRequest.setActivityDetailsId(activityDetailsId);
                    // The returned Disposable is not kept, which is why CheckResult is suppressed.
                    // The progress dialog is dismissed in both the success and the error
                    // callbacks.
                    ActivityApi.checkLivePlay(checkLivePlayRequest).subscribe(response -> {
                        ShowUtils.dimissProgressDialog();
                        if (response.isOk()) {
                            CheckRecordPlayResponse.ResultBean result = response.getResult();
                            String sign = result.getSign();
                            String roomId = result.getRoomId();
                            String userAvatar = result.getUserAvatar();
                            String userName = result.getUserName();
                            String userNum = result.getUserNum();
                            // A user type of 1 enters as Teacher; any other value enters as
                            // Student.
                            LPConstants.LPUserType userType = result.getUserType() == 1 ? LPConstants.LPUserType.Teacher : LPConstants.LPUserType.Student;
                            LiveSDKWithUI.LiveRoomUserModel model = new LiveSDKWithUI.LiveRoomUserModel(userName, userAvatar, userNum, userType);
                            // roomId must be a decimal number, because Long.valueOf throws
                            // NumberFormatException for anything else. Room errors reported by the
                            // SDK are shown as a toast.
                            LiveSDKWithUI.enterRoom(mContext, false, Long.valueOf(roomId), sign, model, new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                                @Override
                                public void onError(String object) {
                                    ShowUtils.showToast(mContext, object);
                                }
                            });
                        } else {
                            // A failed check falls back to the same order detail screen as a
                            // non-live row.
                            ActivityTools.toOrderDetail(true, temp.getId(), temp.getCover(), temp.getNickname(), "");
                        }
                    }, throwable -> ShowUtils.dimissProgressDialog());
                } else {
                    ActivityTools.toOrderDetail(true, temp.getId(), temp.getCover(), temp.getNickname(), "");
                }
            }
        });

    }

    /**
     * Cancels each timer held in countDownMap; entries stay in the map after cancelling.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * countDownTime keeps the timer started for this row so the next bind can cancel it before
     * reuse.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rlRoot;
        ImageView ivActivityCover;
        TextView tvActivityStatus;
        TextView tvCourseName;
        TextView tvCourseTitle;
        TextView tvCourseNumber;
        TextView tvCourseSubscibeNumber;
        TextView tvCourseTime;
        TextView countTimerView;
        ImageView lvTimer;
        ImageView ivActivityStatus;

        CountDownTimer countDownTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_root);
            ivActivityCover = itemView.findViewById(R.id.iv_activity_cover);
            tvActivityStatus = itemView.findViewById(R.id.tv_activity_status);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvCourseTitle = itemView.findViewById(R.id.tv_course_title);
            tvCourseNumber = itemView.findViewById(R.id.tv_course_number);
            tvCourseSubscibeNumber = itemView.findViewById(R.id.tv_course_subscibe_number);
            tvCourseTime = itemView.findViewById(R.id.tv_course_time);
            countTimerView = itemView.findViewById(R.id.tv_remain);
            lvTimer = itemView.findViewById(R.id.lv_timer);
            ivActivityStatus = itemView.findViewById(R.id.iv_status_anim);
        }
    }
}
