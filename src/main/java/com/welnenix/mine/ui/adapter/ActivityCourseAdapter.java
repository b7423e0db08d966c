/*
 * Binds activity and course entries to RecyclerView rows: title, status, course counts, a
 * Glide-loaded cover, a status line chosen by play type, and time and booking text. setData
 * replaces the list and stamps one load time, while addData appends a page and stamps each new
 * item in addedTimes. A type 1 item starting within a day gets a per-row CountDownTimer whose
 * length is its server remainTime minus the time since its page loaded. Each holder cancels its
 * own timer on rebind, and every started timer is also kept in countDownMap so cancelAllTimers can
 * stop them all.
 */
package com.welnenix.mine.ui.adapter;

import android.content.Context;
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnenix.app.GlideApp;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.component.common.entity.ActivityEntity;
import com.welnenix.component.utils.CheckUtil;
import com.welnenix.component.utils.DateUtils;
import com.welnenix.mine.R;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class ActivityCourseAdapter extends RecyclerView.Adapter<ActivityCourseAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any load; setData swaps in the caller's own
     * list object, which clear and addData then change in place.
     */
    private ArrayList<ActivityEntity> mDatas = new ArrayList<>();
    private Context mContext;
    private int mType;
    /**
     * When mType equals this value, an ended type 1 item whose expire time is still positive shows
     * activity_catalogue_live instead of activity_catalogue_live_ing.
     */
    private int TYPE_PRELECTION = 1;
    /**
     * Every timer started in onBindViewHolder, keyed by the timer's hashCode, so cancelAllTimers
     * can reach timers of rows that have since been rebound.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * Load moment of the list given to setData, on the elapsedRealtime clock; items with no entry
     * in addedTimes measure their elapsed time from here.
     */
    private long tempTime;
    /**
     * Arrival moment of each appended item, on the elapsedRealtime clock.
     */
    private Map<ActivityEntity, Long> addedTimes = new IdentityHashMap<>();

    public ActivityCourseAdapter(Context mContext, int mType) {
        this.mContext = mContext;
        countDownMap = new SparseArray<>();
        this.mType = mType;
    }

    /**
     * Resets addedTimes along with the new stamp, so every item in the fresh list falls back to
     * tempTime.
     */
    public void setData(ArrayList<ActivityEntity> response) {
        this.mDatas = response;
        tempTime = SystemClock.elapsedRealtime();
        addedTimes.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object in place, which is also the list last passed to setData, and
     * drops all arrival stamps.
     */
    public void clear() {
        this.mDatas.clear();
        addedTimes.clear();
        notifyDataSetChanged();
    }

    /**
     * Appended items record their own arrival time, so their remaining time is measured from the
     * moment their page arrived.
     */
    public void addData(ArrayList<ActivityEntity> response) {
        // One stamp is shared by the whole page and taken before the items are appended; a null
        // list throws NullPointerException in the loop before anything is added.
        long now = SystemClock.elapsedRealtime();
        for (ActivityEntity entity : response) {
            addedTimes.put(entity, now);
        }
        this.mDatas.addAll(response);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_mine_activity_course_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ActivityEntity activityEntity = mDatas.get(i);
        activityEntity.getActivityDetailsId();
        if (!CheckUtil.isEmpty(activityEntity.getTitle())) {
            viewHolder.tvCourseTitle.setText(activityEntity.getTitle());
        } else {
            viewHolder.tvCourseTitle.setText("");
        }
        viewHolder.tvActivityStatus.setText(ActivityTools.getActivityTitle(mContext, String.valueOf(activityEntity.getPlayTypeId())));
        viewHolder.tvCourseName.setText(mContext.getResources().getString(R.string.activity_current_course_num, activityEntity.getNum() + "", activityEntity.getActivityName()));
        String viewStartTime = activityEntity.getViewStartTime();
        String viewEndTime = activityEntity.getViewEndTime();
        String finishtime = activityEntity.getFinishtime();

        // Both times are parsed with the same minute-level pattern; startTime feeds the start text
        // for play types 1 to 4, offInterTime the date-only finish text for types 6 to 8.
        long startTime = DateUtils.coverTime(viewStartTime, "yyyy-MM-dd HH:mm");
        DateUtils.coverTime(viewEndTime, "yyyy-MM-dd HH:mm");
        // Only its sign is used: when remaining time has run out, a positive value still shows a
        // live label, otherwise the ended label.
        long daoqiTime = activityEntity.getExpireTime();
        long offInterTime = DateUtils.coverTime(finishtime, "yyyy-MM-dd HH:mm");
        String time = DateUtils.courseformatDate(activityEntity.getActivityTotalTime());
        viewHolder.tvCourseNumber.setText(mContext.getResources().getString(R.string.activity_course_num, activityEntity.getActivityDetailsCount() + "", (time)));
        // Corners are rounded by 18 pixels and the image is sized to 300 by 300 before display.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(18)).override(300, 300);
        GlideApp.with(mContext).load(activityEntity.getCover()).apply(options).into(viewHolder.ivActivityCover);
        int playType = activityEntity.getPlayTypeId();
        long remainTime = activityEntity.getRemainTime();
        // Shown by default; every handled branch except a type 1 item with time left hides it, so
        // a play type outside the cases, such as 5, keeps the icon and leaves the status text from
        // the last binding.
        viewHolder.lvTimer.setVisibility(View.VISIBLE);
        // Must come before a new timer is made, or the old timer would keep writing its countdown
        // into this recycled row for a different item.
        if (viewHolder.countDownTime != null) {
            viewHolder.countDownTime.cancel();
        }
        switch (playType) {
            case 1:
                if (remainTime <= 0) { //直播活动，当前时间 大于 结束时间 即直播完成。
                    viewHolder.lvTimer.setVisibility(View.GONE);
                    if (daoqiTime > 0) {

                        if (mType == TYPE_PRELECTION) {
                            viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live)); //直播中
                        } else {

                            viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live_ing)); //直播中
                        }

                    } else {

                        viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live_end)); //直播已结束
                    }
                } else { //直播即将开始
                    // Exactly 86400000 ms, one day, still takes the timer branch; anything longer
                    // shows whole days instead.
                    if (remainTime <= 86400000) { //直播活动时间剩余 小于一天 用在计时器计时
                        // Takes off the time passed since the item's page loaded. Example: remainTime
                        // 600000 and 120000 ms passed since that load gives a 480000 ms timer. If
                        // the result is zero or less, the timer finishes at once and shows the
                        // live text.
                        Long addedTime = addedTimes.get(activityEntity);
                        long remain = remainTime - (SystemClock.elapsedRealtime() - (addedTime != null ? addedTime : tempTime));
                        // Ticks once per second, each tick rewriting the text with
                        // DateUtils.getCountTimeByLong of the milliseconds left; on finish the
                        // text becomes activity_catalogue_live whatever mType is.
                        viewHolder.countDownTime = new CountDownTimer(remain, 1000) {
                            public void onTick(long millisUntilFinished) {
                                    viewHolder.countTimerView.setText(DateUtils.getCountTimeByLong(millisUntilFinished));
                            }

                            public void onFinish() {
                                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live));//直播中
                            }
                        };
                        viewHolder.countDownTime.start();
                        // Also kept in countDownMap so cancelAllTimers can stop it even after the
                        // holder has moved on to another timer.
                        countDownMap.put(viewHolder.countDownTime.hashCode(), viewHolder.countDownTime);
                    } else { //直播活动时间 大于1天，按天数显示
                        // Integer division drops the remainder: 129600000 ms, a day and a half,
                        // shows 1 day.
                        long temp = remainTime / 86400000;
                        viewHolder.countTimerView.setText(mContext.getString(R.string.activity_day, temp + ""));//天后
                    }
                }
                break;
            case 2: //点播
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_recorded));
                break;
            case 3:  //直播助手
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_service_ing));//活动进行中
                break;
            case 4: //需提醒
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_remind_ing));
                break;
            case 6:  //线上直播
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_play));
                break;
            case 7: //线下 活动 即将开课
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_offline_apply_ing));//报名进行中
                break;
            case 8: //线下 活动 进行中
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_offline_service_ing));//开课进行中
                break;
        }
        // Second pass sets time and booking text. Types 1 to 4 show the start time and bookings
        // out of the maximum, types 6 to 8 show subscriptions and the finish date with the
        // activity period, and other types leave both views as last bound.
        switch (playType) {
            case 1:
            case 2:
            case 3:
            case 4:
                String startTimeStr = DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm");
                viewHolder.tvCourseTime.setText(mContext.getResources().getString(R.string.activity_start_time, (startTimeStr)));
                viewHolder.tvCourseSubscibeNumber.setText(mContext.getResources().getString(R.string.activity_order_number_one, activityEntity.getAppointmentNumber() + "", activityEntity.getMaxAppointmentNumber() + ""));
                break;
            case 6:
            case 7:
            case 8:
                viewHolder.tvCourseSubscibeNumber.setText(mContext.getResources().getString(R.string.activity_subscription_num, activityEntity.getAppointmentNumber() + ""));
                String endTimeStr = DateUtils.formatDate(offInterTime, "yyyy-MM-dd");
                viewHolder.tvCourseTime.setText(mContext.getResources().getString(R.string.activity_end_time_day, (endTimeStr), activityEntity.getActivityPeriod()));
                break;
            default:
        }

        // The lambda captures this binding's entity, so a recycled row opens the item it shows
        // now; true is passed as the first argument, where MineActivityAdapter passes false.
        viewHolder.rlRoot.setOnClickListener((v) -> ActivityTools.toOrderDetail(true, activityEntity.getId(),activityEntity.getCover(),activityEntity.getNickname(),""));
    }

    /**
     * Cancels every timer collected in countDownMap, including those whose rows have since been
     * rebound.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer listener = countDownMap.get(countDownMap.keyAt(i));
            if (listener != null) {
                listener.cancel();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivActivityCover;
        TextView tvActivityStatus;
        TextView tvCourseName;
        TextView tvCourseTitle;
        TextView tvCourseNumber;
        TextView tvCourseSubscibeNumber;
        TextView tvCourseTime;
        TextView countTimerView;
        ImageView lvTimer;
        LinearLayout rlRoot;
        /**
         * The timer now driving this row's countdown text, or null if none has started;
         * onBindViewHolder cancels it before binding again.
         */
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

            lvTimer =  itemView.findViewById(R.id.lv_timer);

        }
    }
}
