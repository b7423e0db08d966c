/*
 * Renders search results as activity cards and opens an order detail when a card is tapped.
 * setData replaces the list and clear empties it, each calling notifyDataSetChanged; getDataSize
 * reports the size without redrawing. getView binds each row through its ViewHolder. It fills in
 * the title, type label and score when present, loads the cover through Glide, and shows a
 * deadline and appointment count chosen by activity type. It also shows the session count with the
 * total time, and either the price or a free label.
 */
package com.welnenix.category.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnenix.category.R;
import com.welnenix.category.model.net.response.SearchResponse;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.component.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<SearchResponse.Search> mData = new ArrayList<>();

    public SearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(ArrayList<SearchResponse.Search> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mData.size();
    }

    public void clear(){
        mData.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_search_item, parent, false);
            holder.tvActivityTitle = convertView.findViewById(R.id.tv_activity_title);
            holder.ivActivityCover = convertView.findViewById(R.id.iv_activity_cover);
            holder.tvActivityStatus = convertView.findViewById(R.id.tv_activity_status);
            holder.tvActivityScore = convertView.findViewById(R.id.tv_activity_score);
            holder.tvActivityDate = convertView.findViewById(R.id.tv_activity_date);
            holder.tvActivityPeriod = convertView.findViewById(R.id.tv_activity_period);
            holder.tvActivityNumber = convertView.findViewById(R.id.tv_activity_number);
            holder.tvActivityCost = convertView.findViewById(R.id.tv_activity_cost);
            holder.rlRoot = convertView.findViewById(R.id.rl_root);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchResponse.Search search = mData.get(position);
        // Title, type label and score are only written when non-null, so a null leaves the
        // recycled row's text.
        if (search.getTitle() != null) {
            holder.tvActivityTitle.setText(search.getTitle());
        }
        if (search.getActivityType() != null) {
            holder.tvActivityStatus.setText(ActivityTools.getActivityTitle(mContext, search.getActivityType()));
        }
        if (search.getScore() != null) {
            holder.tvActivityScore.setText(mContext.getResources().getString(R.string.activity_score, search.getScore()));
        }
        if (search.getCover() != null) {
            // Covers are loaded at 300x300 with 18px rounded corners. A null cover clears the
            // recycled row's image.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(18)).override(300, 300);
            Glide.with(mContext)
                    .load(search.getCover())
                    .apply(options)
                    .into(holder.ivActivityCover);
        } else {
            Glide.with(mContext).clear(holder.ivActivityCover);
        }

        // A null getActivityType() is switched on as an empty string, so it matches no case.
        // Types outside 1–4 and 6–8, and a null type, leave the date and count text from the
        // recycled row.
        switch (search.getActivityType() == null ? "" : search.getActivityType()) {
            case "1":
            case "2":
            case "3":
            case "4":
                // Types 1 to 4 take the deadline from viewEndTime and show booked against maximum
                // appointments. coverTime's result goes through Long.valueOf, so it must be a
                // decimal number string, and is then formatted back with the same yyyy-MM-dd HH:mm
                // pattern.
                long endTime = Long.valueOf(DateUtils.coverTime(search.getViewEndTime(), "yyyy-MM-dd HH:mm"));
                String endTimeFormat = DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm");
                holder.tvActivityDate.setText(mContext.getResources().getString(R.string.activity_order_deadline, endTimeFormat));
                String appointNumber = search.getAppointmentNumber();
                String maxAppointNumber = search.getMaxAppointmentNumber();
                holder.tvActivityNumber.setText(mContext.getResources().getString(R.string.activity_order_number_main_page, appointNumber, maxAppointNumber));
                break;
            case "6":
            case "7":
            case "8":
                // Types 6 to 8 take the deadline from finishTime instead and show only the booked
                // count, through a different string resource.
                long finishTime = Long.valueOf(DateUtils.coverTime(search.getFinishTime(), "yyyy-MM-dd HH:mm"));
                String finishTimeFormat = DateUtils.formatDate(finishTime, "yyyy-MM-dd HH:mm");
                holder.tvActivityDate.setText(mContext.getResources().getString(R.string.activity_order_deadline, finishTimeFormat));
                String book_appointNumber = search.getAppointmentNumber();
                holder.tvActivityNumber.setText(mContext.getResources().getString(R.string.activity_book_number_main_page, book_appointNumber));
                break;
        }

        // Written for every row whatever its type; the detail count and total time go straight
        // into the format string.
        holder.tvActivityPeriod.setText(mContext.getResources().getString(R.string.activity_period_info, search.getActivityDetailsCount(), search.getActivityTotalTime()));

        // compareTo ignores scale, so "0", "0.0" and "0.00" all show the free label, while "12.5"
        // shows "￥ 12.5". An empty or null price takes the else branch and is appended after the
        // currency sign as it is. A non-numeric price makes the BigDecimal constructor throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(search.getViewMoney()) && BigDecimal.ZERO.compareTo(new BigDecimal(search.getViewMoney())) == 0) {
            holder.tvActivityCost.setText(mContext.getResources().getString(R.string.activity_cost_free));
        } else {
            holder.tvActivityCost.setText("￥ " + search.getViewMoney());
        }

        // The listener is replaced on each bind and captures this row's search, so a recycled row
        // opens its current item. The fourth argument is always an empty string.
        holder.rlRoot.setOnClickListener(view -> ActivityTools.toOrderDetail(search.getId(), search.getCover(), search.getNickname(), ""));
        return convertView;
    }

    class ViewHolder {
        TextView tvActivityTitle;
        ImageView ivActivityCover;
        TextView tvActivityStatus;
        TextView tvActivityScore;
        TextView tvActivityDate;
        TextView tvActivityPeriod;
        TextView tvActivityNumber;
        TextView tvActivityCost;
        RelativeLayout rlRoot;
    }

    private Context mContext;
    private LayoutInflater inflater;
}
