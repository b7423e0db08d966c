/*
 * Renders a list of course sessions as catalogue rows. Each row's layout, status icon, status text
 * and colour depend on the activity type passed to setData and on the session's status string.
 * setData replaces the whole list together with that type, and setSeleted marks one row as
 * checked; both call notifyDataSetChanged so getView rebinds every visible row. getView reuses
 * rows through a ViewHolder kept in the view tag and formats the session's start time, end time
 * and duration. It then switches on the type to choose between the live layout, which shows a date
 * range and a state, and the recorded layout, which shows duration and view count. The type is
 * held once for the adapter, so every row is drawn under the same type.
 */
package com.welnenix.category.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.category.R;
import com.welnenix.category.model.net.response.ActivityDetailResponse;
import com.welnenix.component.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CatalougeAdapter extends BaseAdapter {
    /**
     * The adapter's own list of sessions; setData clears and refills it, so adding to or removing
     * from the caller's list afterwards does not change the row count.
     */
    private List<ActivityDetailResponse.ActivityDetail> mData = new ArrayList<>();
    /**
     * Index of the checked row, or -1 from the constructor for none. It is a position, not an id,
     * so after setData replaces the list it points at the same index in the new data.
     */
    private int mSeletedPostion;

    public CatalougeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mSeletedPostion = -1;
    }

    /**
     * Replaces the rows and the type used for all of them. activityType must not be null, because
     * getView switches on it and a switch on a null String throws NullPointerException; data must
     * not be null either, since addAll reads it.
     */
    public void setData(String activityType,ArrayList<ActivityDetailResponse.ActivityDetail> data) {
        this.activityType=activityType;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ActivityDetailResponse.ActivityDetail getItem(int position) {
        return mData.get(position);
    }

    /**
     * Ids are plain positions, so they do not stay attached to a session when setData reorders or
     * replaces rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Checks the row at position and unchecks the previous one by redrawing all rows; -1 or any
     * position outside the list leaves no row checked.
     */
    public void setSeleted(int position) {
        mSeletedPostion = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag. For the same reason, any view a branch below leaves untouched
        // keeps what it showed for the row's previous session.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_detail_catalogue_item, parent, false);
            holder.tvPeriodTitle = convertView.findViewById(R.id.tv_period_title);
            holder.tvPeriodDate = convertView.findViewById(R.id.tv_period_date);
            holder.tvPeriodCount = convertView.findViewById(R.id.tv_period_count);
            holder.tvPeriodDuring = convertView.findViewById(R.id.tv_period_during);
            holder.tvTitleStatus = convertView.findViewById(R.id.tv_title_status);
            holder.tvStatus = convertView.findViewById(R.id.tv_status);
            holder.ivStatus = convertView.findViewById(R.id.iv_status);
            holder.llStatus = convertView.findViewById(R.id.ll_status);
            holder.rlRecorded = convertView.findViewById(R.id.rl_recorded);
            holder.rlLive = convertView.findViewById(R.id.rl_live);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityDetailResponse.ActivityDetail activityDetail = mData.get(position);

        // A null name leaves the recycled row's title text in place.
        if (activityDetail.getActivityName() != null) {
            holder.tvPeriodTitle.setText(activityDetail.getActivityName());
        }

        String timeLength = activityDetail.getTimeLength();
        String viewStartTime = activityDetail.getViewStartTime();
        String viewEndTime = activityDetail.getViewEndTime();
        String viewRecord = activityDetail.getViewRecord();

        String startDate = "";
        String startTime = "";
        String endTime = "";
        // Both times are read in the yyyy-MM-dd HH:mm:ss pattern; the start yields a date and a
        // clock time, the end only a clock time. When both are empty, the date range built below
        // is a space followed by a dash, " -".
        if (!TextUtils.isEmpty(viewStartTime)) {
            Date date = DateUtils.format(viewStartTime, "yyyy-MM-dd HH:mm:ss");
            startDate = DateUtils.formatDate(date.getTime(), "yyyy-MM-dd");
            startTime = DateUtils.formatDate(date.getTime(), "HH:mm");
        }
        if (!TextUtils.isEmpty(viewEndTime)) {
            Date date = DateUtils.format(viewEndTime, "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtils.formatDate(date.getTime(), "HH:mm");
        }
        // timeLength is a whole number of seconds handed to secToTime. An empty value shows 00:00,
        // and a non-numeric one makes Integer.parseInt throw NumberFormatException out of getView.
        String duration = "00:00";
        if (!TextUtils.isEmpty(timeLength)) {
            duration = DateUtils.secToTime(Integer.parseInt(timeLength));
        }

        // The checked state is written on every bind, including false, so a recycled row never
        // keeps another row's check mark.
        if (mSeletedPostion == position) {
            holder.tvPeriodTitle.setChecked(true);
        } else {
            holder.tvPeriodTitle.setChecked(false);
        }

        // Each type group picks the visible layout first and then the status look. A status not
        // named in a group changes neither icon nor status text, so both stay as the recycled row
        // had them.
        String status = activityDetail.getStatus();
        switch (this.activityType) {
            // Type 1 always uses the live layout, and the audition flag "1" shows the title badge.
            // live_broadcasting and on_going are drawn identically.
            case "1":
                holder.rlLive.setVisibility(View.VISIBLE);
                holder.rlRecorded.setVisibility(View.GONE);
                if ("1".equals(activityDetail.getActivityIsAudition())) {
                    holder.tvTitleStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTitleStatus.setVisibility(View.GONE);
                }
                holder.tvPeriodDate.setText(startDate + " " + startTime + "-" + endTime);
                if ("not_started".equals(status)) {
                    //未开始
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_prepare);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_prepare));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else if ("over".equals(status)) {
                    //  已结束
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_end);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_end));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else if ("live_broadcasting".equals(status)) {
                    //直播中
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_live);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_live));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));
                }else if ("on_going".equals(status)){
                    //直播中
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_live);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_live));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));
                }
                break;
            // Types 2 and 6 show a not_started session on the live layout and leave the switch
            // early, so its duration and view count are not written. Any other status starts from
            // the recorded layout.
            case "2":
            case "6":
                if ("not_started".equals(status)) {
                    holder.rlLive.setVisibility(View.VISIBLE);
                    holder.rlRecorded.setVisibility(View.GONE);
                    holder.tvTitleStatus.setVisibility(View.GONE);
                    holder.tvPeriodDate.setText(startDate + " " + startTime + "-" + endTime);
                    //未开始
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_prepare);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_prepare));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    break;
                }
                holder.rlLive.setVisibility(View.GONE);
                holder.rlRecorded.setVisibility(View.VISIBLE);


                // The audition flag outranks status. An audition session shows the try icon
                // whatever its status and stays on the recorded layout.
                if ("1".equals(activityDetail.getActivityIsAudition())) {
                    //  试听
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_try);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_audition));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));
                } else {
                    // over and on_going switch back to the live layout with the date range.
                    // in_play, playable and every other status keep the recorded layout with the
                    // play icon.
                    if ("over".equals(status)) {
                        //  已结束
                        holder.rlLive.setVisibility(View.VISIBLE);
                        holder.rlRecorded.setVisibility(View.GONE);
                        holder.tvTitleStatus.setVisibility(View.GONE);
                        holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_end);
                        holder.tvPeriodDate.setText(startDate + " " + startTime + "-" + endTime);
                        holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_end));
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

                    } else if ("in_play".equals(status) || "playable".equals(status)) {
                        //  播放
                        holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_play);
                        holder.tvStatus.setText(mContext.getString(R.string.activity_course_play));
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));

                    }else if ("on_going".equals(status)){
                        holder.rlLive.setVisibility(View.VISIBLE);
                        holder.rlRecorded.setVisibility(View.GONE);
                        holder.tvTitleStatus.setVisibility(View.GONE);
                        holder.tvPeriodDate.setText(startDate + " " + startTime + "-" + endTime);
                        holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_live);
                        holder.tvStatus.setText(mContext.getString(R.string.activity_course_ing));
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));
                    } else {
                        holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_play);
                        holder.tvStatus.setText(mContext.getString(R.string.activity_course_play));
                        holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));
                    }
                }
                // Reached by every type 2 or 6 session that is not not_started, including over and
                // on_going ones whose recorded layout is hidden.
                holder.tvPeriodDuring.setText(mContext.getString(R.string.activity_player_time_length, duration));
                holder.tvPeriodCount.setText(mContext.getString(R.string.activity_look_count, viewRecord));
                break;

            // Types 3 and 4 always use the live layout with no badge. Unlike type 1, on_going
            // shows the activity_course_ing text, and live_broadcasting is not handled.
            case "3":
            case "4":
                holder.rlLive.setVisibility(View.VISIBLE);
                holder.rlRecorded.setVisibility(View.GONE);
                holder.tvTitleStatus.setVisibility(View.GONE);
                holder.tvPeriodDate.setText(startDate + " " + startTime + "-" + endTime);
                if ("not_started".equals(status)) {
                    //未开始
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_prepare);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_prepare));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else if ("over".equals(status)) {
                    //  已结束
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_end);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_end));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else if ("on_going".equals(status)) {
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_live);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_ing));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));
                }
                break;
            // Types 7 and 8 are drawn the same way as types 3 and 4.
            case "7":
            case "8":
                holder.rlLive.setVisibility(View.VISIBLE);
                holder.rlRecorded.setVisibility(View.GONE);
                holder.tvTitleStatus.setVisibility(View.GONE);
                holder.tvPeriodDate.setText(startDate + " " + startTime + "-" + endTime);
                holder.tvTitleStatus.setVisibility(View.GONE);
                if ("not_started".equals(status)) {
                    //未开始
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_prepare);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_prepare));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else if ("over".equals(status)) {
                    //  已结束
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_end);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_enter_end));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else if ("on_going".equals(status)) {
                    holder.ivStatus.setBackgroundResource(R.mipmap.icon_catalogue_live);
                    holder.tvStatus.setText(mContext.getString(R.string.activity_course_ing));
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_primary));
                }
                break;
            // Any other type sets none of the layout, date or status views, so they keep the
            // recycled row's values.
            default:
                break;

        }


        return convertView;
    }

    class ViewHolder {
        CheckedTextView tvPeriodTitle;
        TextView tvPeriodDate;
        TextView tvPeriodCount;
        TextView tvPeriodDuring;
        TextView tvTitleStatus;
        TextView tvStatus;
        ImageView ivStatus;
        LinearLayout llStatus;

        RelativeLayout rlRecorded;
        RelativeLayout rlLive;
    }

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Type applied to every row; it is set only by setData and is null until then.
     */
    private String activityType;

}
