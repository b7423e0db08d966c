package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.db.InviteMessgeDao;
import com.hyphenate.manager.domain.InviteMessage;
import com.hyphenate.manager.net.IMApi;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.uikit.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请: who asked (nickname and picture when cached), their message, and "agree"; agreeing
 * accepts on the server, then in the IM SDK.
 */
public class NewFriendsMsgAdapter extends RecyclerView.Adapter<NewFriendsMsgAdapter.ViewHolder> {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_new_friends_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InviteMessage msg = mData.get(position);
        EaseUser user = EaseUserUtils.getUserInfo(msg.getFrom());
        holder.name.setText(user == null ? msg.getFrom() : user.getNickname());
        holder.message.setText(msg.getReason());
        EaseUserUtils.setUserAvatar(mContext, msg.getFrom(), holder.avatar);
        holder.accept.setText(msg.isAccepted() ? R.string.text_agreed : R.string.text_agree);
        holder.accept.setEnabled(!msg.isAccepted());
        holder.accept.setOnClickListener(v -> accept(msg));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void accept(InviteMessage msg) {
        ShowUtils.showProgressDialog(mContext);
        IMApi.acceptFriendRequest(msg.getFrom()).subscribe(result -> {
            if (result.isOk()) {
                EMClient.getInstance().contactManager().asyncAcceptInvitation(msg.getFrom(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        mHandler.post(() -> {
                            ShowUtils.dimissProgressDialog();
                            msg.setAccepted(true);
                            new InviteMessgeDao(mContext).saveMessage(msg);
                            notifyDataSetChanged();
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        mHandler.post(() -> {
                            ShowUtils.dimissProgressDialog();
                            ShowUtils.showToast(BaseAppli.getContext(), error);
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            } else {
                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext(), result.getErr());
            }
        }, throwable -> {
            ShowUtils.dimissProgressDialog();
            ShowUtils.showToast(BaseAppli.getContext(), mContext.getString(R.string.common_res_text_network_err));
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final EaseImageView avatar;
        final TextView name;
        final TextView message;
        final TextView accept;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            accept = itemView.findViewById(R.id.btn_accept);
        }
    }
}
