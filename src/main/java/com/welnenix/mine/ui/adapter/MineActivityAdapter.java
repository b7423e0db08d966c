/*
 * Binds activity entries to RecyclerView rows with the same title, status, course count, cover,
 * time and booking text as the course list, but hands countdowns to the row's CountTimerView
 * instead of keeping CountDownTimer objects. setData replaces the list and stamps one load time,
 * and addData stamps each appended item. A type 1 item starting within a day begins its countdown
 * at its server remainTime minus the time since its page loaded. The constructor's type decides,
 * through TYPE_PRELECTION, which live label an ended but not yet expired item shows.
 */
package com.welnenix.mine.ui.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.welnenix.uikit.widget.common.CountTimerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class MineActivityAdapter extends RecyclerView.Adapter<MineActivityAdapter.ViewHolder> {

    /**
     * Empty until setData, which stores the caller's own list object; addData then appends to that
     * object.
     */
    private ArrayList<ActivityEntity> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Set by the constructor; 1 selects activity_catalogue_live for an ended type 1 item whose
     * expire time is still positive, other values activity_catalogue_live_ing.
     */
    private int mType = 0;
    private int TYPE_PRELECTION = 1;
    private boolean isTeach;
    /**
     * Load moment of the setData list on the elapsedRealtime clock, the fallback start for items
     * without an addedTimes entry.
     */
    private long tempTime;
    /**
     * Arrival moment of each appended item, on the elapsedRealtime clock.
     */
    private Map<ActivityEntity, Long> addedTimes = new IdentityHashMap<>();

    public MineActivityAdapter(Context mContext, int type) {
        this.mContext = mContext;
        mType = type;
        if(mType == TYPE_PRELECTION){
            isTeach = true;
        }else{
            isTeach = false;
        }
    }

    /**
     * Clearing addedTimes here makes every item of the new list use tempTime.
     */
    public void setData(ArrayList<ActivityEntity> response) {
        this.mDatas = response;
        tempTime = SystemClock.elapsedRealtime();
        addedTimes.clear();
        notifyDataSetChanged();
    }

    /**
     * Appended items record their own arrival time, so their remaining time is measured from the
     * moment their page arrived.
     */
    public void addData(ArrayList<ActivityEntity> response) {
        // One stamp for the whole page, taken before appending; a null list throws
        // NullPointerException in the loop before anything changes.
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
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mine_activity_item, viewGroup, false));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Every field is set again on each bind because the holder may still show another item.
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
        // Both view times use the minute pattern; the start time feeds types 1 to 4 and the end
        // time types 6 to 8.
        long startTime = DateUtils.coverTime(viewStartTime, "yyyy-MM-dd HH:mm");
        long endTime = DateUtils.coverTime(viewEndTime, "yyyy-MM-dd HH:mm");
        // Only its sign matters: a positive value keeps a live label on an item whose time is up,
        // otherwise the ended label shows.
        long daoqiTime = activityEntity.getExpireTime();
        String time = DateUtils.courseformatDate(activityEntity.getActivityTotalTime());
        viewHolder.tvCourseNumber.setText(mContext.getResources().getString(R.string.activity_course_num, activityEntity.getActivityDetailsCount() + "", (time)));
        // Cover drawn with 18-pixel rounded corners and sized to 300 by 300.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(18)).override(300, 300);
        GlideApp.with(mContext).load(activityEntity.getCover()).apply(options).into(viewHolder.ivActivityCover);
        int playType = activityEntity.getPlayTypeId();
        long remainTime = activityEntity.getRemainTime();
        // Visible by default; each handled branch except a type 1 countdown hides it, and play
        // types outside the cases, such as 5, keep it and the text from the last binding.
        viewHolder.lvTimer.setVisibility(View.VISIBLE);
        // Runs on every bind, ahead of any setText or startTimer below.
        viewHolder.countTimerView.stopTimer();
        switch (playType) {
            case 1:
                // Zero or less means the start has passed; the expire time then picks between live
                // and ended text.
                if (remainTime <= 0) {
                    viewHolder.lvTimer.setVisibility(View.GONE);
                    if (daoqiTime > 0) {

                        if(mType == TYPE_PRELECTION){
                            viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live)); //直播中
                        }else{

                            viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live_ing)); //直播中
                        }

                    } else {

                        viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_live_end)); //直播已结束
                    }
                } else {
                    // Up to 86400000 ms, one day inclusive, gets a running countdown; longer waits
                    // show whole days.
                    if (remainTime <= 86400000) {
                        // Example: remainTime 300000 with 60000 ms since the item's page arrived
                        // starts at 240000 ms, keeping rows bound later in step with the server value.
                        Long addedTime = addedTimes.get(activityEntity);
                        long remain = remainTime - (SystemClock.elapsedRealtime() - (addedTime != null ? addedTime : tempTime));
                        // The live label is passed along with the adjusted time, which can be zero
                        // or negative when the page loaded long ago.
                        viewHolder.countTimerView.startTimer(remain, mContext.getString(R.string.activity_catalogue_live));
                    } else {
                        // Integer division truncates: 172799999 ms shows 1 day, 172800000 shows 2.
                        long temp = remainTime / 86400000;
                        viewHolder.countTimerView.setText(mContext.getString(R.string.activity_day, temp + ""));//天后
                    }
                }
                break;
            case 2:
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_recorded));
                break;
            case 3:
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_service_ing));//活动进行中
                break;
            case 4:
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_join_remind_ing));
                break;
            case 6:
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_catalogue_play));
                break;
            case 7:
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_offline_apply_ing));//报名进行中
                break;
            case 8:
                viewHolder.lvTimer.setVisibility(View.GONE);
                viewHolder.countTimerView.setText(mContext.getString(R.string.activity_offline_service_ing));//开课进行中
                break;
        }
        // Types 1 to 4 show the start time and bookings out of the maximum, types 6 to 8 show
        // subscriptions and the end time; other types leave both views as last bound.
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
                // Unlike ActivityCourseAdapter, this uses the view end time with hours and
                // minutes, not the finish date.
                String endTimeStr = DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm");
                // The activity period is wrapped in parentheses after the time and passed as one
                // argument to activity_end_time.
                viewHolder.tvCourseTime.setText(mContext.getResources().getString(R.string.activity_end_time, (endTimeStr + " (" + activityEntity.getActivityPeriod() + ")")));
                break;
            default:
        }

        // Recreated on each bind so the click uses this binding's entity; false is the first
        // argument to toOrderDetail, where the course adapter passes true.
        viewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityTools.toOrderDetail(false, activityEntity.getId(),activityEntity.getCover(),activityEntity.getNickname(),"");

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the row's views, looked up once in the constructor and reused on recycling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivActivityCover;
        TextView tvActivityStatus;
        TextView tvCourseName;
        TextView tvCourseTitle;
        TextView tvCourseNumber;
        TextView tvCourseSubscibeNumber;
        TextView tvCourseTime;
        /**
         * Custom view from the uikit module whose stopTimer and startTimer drive the countdown, in
         * place of a separate timer object.
         */
        CountTimerView countTimerView;
        ImageView lvTimer;
        LinearLayout rlRoot;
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
            countTimerView = itemView.findViewById(R.id.count_timer_view);
            lvTimer = itemView.findViewById(R.id.lv_timer);
        }
    }
}
