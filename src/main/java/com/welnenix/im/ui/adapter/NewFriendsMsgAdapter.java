package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.manager.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请: who asked (nickname when known) and their message.
 */
public class NewFriendsMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<InviteMessage> mData = new ArrayList<>();

    public NewFriendsMsgAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<InviteMessage> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InviteMessage msg = mData.get(position);
        EaseUser user = EaseUserUtils.getUserInfo(msg.getFrom());
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(user == null ? msg.getFrom() : user.getNickname());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(msg.getReason());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
