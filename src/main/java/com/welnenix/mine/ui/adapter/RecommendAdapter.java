/*
 * Shows recommended users as a RecyclerView of avatars, where tapping a row opens
 * UserCenterActivity for that user. setData swaps in the caller's list and rebinds every row. Each
 * bind loads the avatar with Glide, using the default avatar both as placeholder and on error, and
 * hides the separator line on the first row only.
 */
package com.welnenix.mine.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.easeui.widget.EaseImageView;
import com.welnenix.app.GlideApp;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.RecommendationResponse;
import com.welnenix.mine.ui.activity.UserCenterActivity;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData. setData replaces this reference with
     * the caller's list instead of copying it.
     */
    private ArrayList<RecommendationResponse.RaUser> mraUserlist = new ArrayList<>();
    private Context mContext;

    public RecommendAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<RecommendationResponse.RaUser> raUserList) {
        mraUserlist = raUserList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the item root's XML layout params are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.layout_recommend_adapter_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Both branches are needed: a recycled holder that last showed row 0 would otherwise keep
        // its line GONE at other positions.
        if (i == 0) {
            viewHolder.viewLine.setVisibility(View.GONE);
        }else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
        RecommendationResponse.RaUser RaUser = mraUserlist.get(i);
        GlideApp.with(mContext).load(RaUser.getRaHeaderImage())
                .placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .into(viewHolder.easeImageView);
        // The lambda captures this position's RaUser, and each bind replaces it, so a recycled row
        // opens the user it currently shows. The id travels under the extra key "userId".
        viewHolder.llRootView.setOnClickListener(v -> {
            String raUserId = RaUser.getRaUserId();
            Intent intent = new Intent(mContext, UserCenterActivity.class);
            intent.putExtra("userId", raUserId);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mraUserlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llRootView;
        EaseImageView easeImageView;
        View viewLine;

        public ViewHolder(@NonNull View view) {
            super(view);
            llRootView = view.findViewById(R.id.ll_root_view);
            easeImageView = view.findViewById(R.id.ease_photo);
            viewLine = view.findViewById(R.id.view_line);
        }
    }
}
