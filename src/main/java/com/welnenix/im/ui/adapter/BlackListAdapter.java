/*
 * Shows the user's blocked contacts in a RecyclerView, each row with a name, an avatar and an
 * unblock button. Tapping the button opens a shared confirmation dialog. Confirming calls the
 * server API first and, only if it reports success, asks the Hyphenate contact manager to drop the
 * user from its blacklist. A progress dialog opens before the server call and is dismissed on each
 * failure branch or once the SDK answers. SDK callbacks post to the main-thread handler before
 * they touch the list or the views.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.welnenix.main.model.net.IMApi;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseImageView;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.im.model.net.response.BlackListResponse;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import java.util.ArrayList;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHodler> {

    private Context mContext;
    /**
     * Bound to the main looper, so SDK callbacks that post through it change mData and call
     * notifyDataSetChanged on the UI thread.
     */
    private Handler mHanlder=new Handler(Looper.getMainLooper());
    /**
     * Starts empty, so getItemCount is 0 before setData runs. setData stores the caller's list
     * itself rather than a copy, so later removals also change that list.
     */
    private ArrayList<BlackListResponse.ResultBean.BlacklistBean.ListBean> mData=new ArrayList<>();
    /**
     * Created on the first unblock tap and reused for every row after that.
     */
    private SimpleDialogAlert simpleDialogAlert;

    public BlackListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<BlackListResponse.ResultBean.BlacklistBean.ListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHodler(LayoutInflater.from(mContext).inflate(R.layout.layout_black_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler viewHodler, int position) {
        BlackListResponse.ResultBean.BlacklistBean.ListBean listBean = mData.get(position);
        String nickName = listBean.getNickName();
        String headImage = listBean.getHeaderImage();
        // Captured as final so the click listener below unblocks the user shown in this bind.
        final String userId = listBean.getId();
        viewHodler.tvName.setText(nickName);
        // If the header image fails to load, the default avatar is shown instead.
        GlideApp.with(mContext)
                .load(headImage)
                .error(R.drawable.ease_default_avatar)
                .into(viewHodler.avatar);


        // The listener is replaced on every bind, so a recycled holder never keeps the previous
        // row's user.
        viewHodler.btnRelieve.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemoveBlackListDialog( userId,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void showRemoveBlackListDialog(final String userId,final int position){
        if (simpleDialogAlert==null){
            simpleDialogAlert =new SimpleDialogAlert(mContext);
        }
        simpleDialogAlert.setContent(mContext.getString(R.string.text_is_remove_black_list));
        simpleDialogAlert.show();
        // Set on every call, after show, so the shared dialog's right button always acts on the
        // most recently tapped row.
        simpleDialogAlert.setBtnRightOnClickListener( new SimpleDialogAlert.BtnRightClickListener() {
            @Override
            public void onClick() {
                relieveBalck(userId,position);
            }
        });
    }

    /**
     * Compares userId against each entry's id and stops at the first match, then removes that
     * entry object from mData. userId must be non-null because equals is called on it.
     */
    private void removeUserId(String userId) {
        BlackListResponse.ResultBean.BlacklistBean.ListBean temp=null;
        for (int i=0;i<mData.size();i++){
            temp=mData.get(i);
            if(userId.equals(temp.getId())){
                break;
            }
        }
        if(temp!=null){
            mData.remove(temp);
        }
    }

    private void relieveBalck(final String userId, final int position) {
        // This progress dialog stays up until one of the error branches below dismisses it, or
        // until the SDK result arrives in removeBalckUser.
        ShowUtils.showProgressDialog(mContext);
        IMApi.removeBlackListUser(userId).subscribe(stringBaseResult -> {
                // Only a server-side success moves on to the SDK removal; otherwise the server's
                // own error text is shown in a toast.
                if(stringBaseResult.isOk()){
                    removeBalckUser(userId,position);
                }else {
                    ShowUtils.dimissProgressDialog();
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),stringBaseResult.getErr());
                }
        }, throwable -> {
                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),mContext.getString(R.string.common_res_text_network_err));
        });
    }

    private void removeBalckUser(final String userId,final int position){
        // Second step, which runs after the server has accepted the unblock. Each callback posts
        // its work to mHanlder, so dialog and list changes run on the main thread.
        EMClient.getInstance().contactManager().aysncRemoveUserFromBlackList(userId, new EMCallBack() {
            @Override
            public void onSuccess() {
                mHanlder.post( new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        removeUserId(userId);
                        // The rows after it move up, so the whole list is redrawn.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int i, final String s) {
                mHanlder.post( new Runnable() {
                    @Override
                    public void run() {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),s);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Looks up the avatar, name and unblock button once, when the holder is created, so binds do
     * not search the view tree again.
     */
    protected class ViewHodler extends RecyclerView.ViewHolder{
          EaseImageView avatar;
          TextView tvName;
          Button btnRelieve;
        public ViewHodler(@NonNull View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.avatar);
            tvName=itemView.findViewById(R.id.name);
            btnRelieve=itemView.findViewById(R.id.btn_relieve);
        }
    }


}
