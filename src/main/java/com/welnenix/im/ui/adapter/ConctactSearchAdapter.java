/*
 * Lists contact search results, showing each user's avatar and nickname with an add-contact button
 * whose state comes from the local contact list. Tapping a row opens the private chat detail
 * screen for that user. Tapping the button opens a shared verification dialog, and the message
 * entered there is passed to addContact. addContact first sends a friend request through the
 * server API and, only if it reports success, sends the same request through the Hyphenate contact
 * manager. Each outcome is reported in a toast.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.net.IMApi;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.component.utils.LogUtils;
import com.welnenix.im.model.UserManager;
import com.welnenix.im.model.net.response.SearchContactResponse;
import com.welnenix.im.ui.activity.PrivateChatDetailActivity;
import com.welnenix.im.widget.dialog.FriendVerificationDialog;
import com.welnenix.uikit.util.ShowUtils;

import java.util.ArrayList;

public class ConctactSearchAdapter extends RecyclerView.Adapter<ConctactSearchAdapter.VideHodler> {
    /**
     * Starts empty, so getItemCount is 0 before setData. After setData it is the caller's own
     * list, and clear empties that list as well.
     */
    private ArrayList<SearchContactResponse.ResultBean> mData=new ArrayList<>();
    Context mContext;
    /**
     * Main-looper handler that the SDK callbacks in addContact post their toasts through.
     */
    Handler mHanlder=new Handler(Looper.getMainLooper());
    /**
     * Created on the first add tap and reused for every row after that.
     */
    private FriendVerificationDialog mFriendVerificationDialog;

    public ConctactSearchAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<SearchContactResponse.ResultBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideHodler(LayoutInflater.from(mContext).inflate(R.layout.layout_contact_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideHodler holder, int position) {
        SearchContactResponse.ResultBean bean = mData.get(position);
        final String email = bean.getEmail();
        String headImage = bean.getHeaderImage();
        String nickName = bean.getNickname();
        String userName = bean.getUserName();
        final String userId = bean.getUserId();

        // Looks the user up in the cached contact list by user id. A null result means the user is
        // not a known contact.
        EaseUser easeUser = EMManager.getInstance().getContactList().get(userId);
        // The current user's own entry gets no button. Otherwise there are three cases: a known
        // friend gets a disabled "already added" button, a known non-friend gets an enabled add
        // button, and an unknown user gets an enabled add button. Every branch sets both the
        // enabled state and the text because holders are recycled. userId must be non-null for
        // equals.
        if(userId.equals(UserManager.getUserId())){
            holder.btnAdd.setVisibility(View.GONE);
        }else {
            holder.btnAdd.setVisibility(View.VISIBLE);
            if(easeUser!=null){
                if(easeUser.isFriend()){
                    holder.btnAdd.setEnabled(false);
                    holder.btnAdd.setText(mContext.getString(R.string.text_already_add_contact));
                }else {
                    holder.btnAdd.setEnabled(true);
                    holder.btnAdd.setText(mContext.getString(R.string.text_add_contact));
                }
            }else {
                holder.btnAdd.setEnabled(true);
                holder.btnAdd.setText(mContext.getString(R.string.text_add_contact));
            }
        }
        holder.tvNickName.setText(nickName);
        GlideApp.with(mContext)
                .load(headImage)
                .error(R.drawable.ease_default_avatar)
                .into(holder.avatar);
        // Replaced on every bind, so the row opens the chat detail of the user bound in this call.
        holder.rootView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PrivateChatDetailActivity.class);
            intent.putExtra("userId",userId);
            mContext.startActivity(intent);
        });
        // Also rebound every time, so a reused holder sends the request for this row's userId.
        holder.btnAdd.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputMessageDialog(userId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clears the same list object that setData stored, which is the caller's list, and then
     * redraws the now-empty RecyclerView.
     */
    public void clear(){
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Runs in two steps. The server request goes first, and the SDK contact request is made only
     * when the server result's isOk is true.
     */
    public void addContact(final String userId, final String inputMessage) {
            IMApi.addFriends(userId,inputMessage).subscribe(
                aBoolean -> {
                    if(aBoolean.isOk()){
                        EMClient.getInstance().contactManager().aysncAddContact(userId, inputMessage, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // SDK callbacks post through mHanlder, so the toast is shown on
                                // the main thread.
                                mHanlder.post(() -> {
                                            ShowUtils.showToast(mContext,mContext.getString(R.string.send_successful));
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                                // Logs the SDK error code and text under the "contact_add" tag;
                                // the user sees only the generic failure message, not s.
                                LogUtils.v("contact_add","code=="+i+"---error="+s);
                                mHanlder.post(() -> {
                                            ShowUtils.showToast(mContext,mContext.getString(R.string.Request_add_buddy_failure));
                                        });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                    }else {
                        // A server rejection shows the server's error text, and no SDK request is
                        // made.
                        ShowUtils.showToast(mContext,aBoolean.getErr());
                    }
                }, throwable -> {
                        // An error from the request stream shows the generic failure toast instead
                        // of the server text.
                        ShowUtils.showToast(mContext,mContext.getString(R.string.Request_add_buddy_failure));
                });
    }

    /**
     * The title and the commit listener are set again on each call, so the shared dialog always
     * commits for the most recently tapped userId.
     */
    private void showInputMessageDialog(final String userId) {
        if (mFriendVerificationDialog==null){
            mFriendVerificationDialog=new FriendVerificationDialog(mContext);
        }
        mFriendVerificationDialog.setTitle(mContext.getString(R.string.title_friend_apply));
        mFriendVerificationDialog.show();
        mFriendVerificationDialog.setBtnRightClickListener(new FriendVerificationDialog.OnCommitListener() {
            @Override
            public void onCommit(String inputMessage) {
                // TextUtils.isEmpty is true for both null and "", so a blank entry is replaced by
                // the default Add_a_friend text before anything is sent.
                inputMessage = TextUtils.isEmpty(inputMessage)?mContext.getString(R.string.Add_a_friend):inputMessage;
                addContact(userId,inputMessage);
            }
        });

    }

    /**
     * Caches the row's root, avatar, nickname and add button, which onBindViewHolder sets on every
     * bind.
     */
    protected  class VideHodler extends RecyclerView.ViewHolder{
          LinearLayout rootView;
          EaseImageView avatar;
          TextView tvNickName;
          TextView btnAdd;
        public VideHodler(@NonNull View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.avatar);
            tvNickName=itemView.findViewById(R.id.name);
            btnAdd=itemView.findViewById(R.id.btn_add);
            rootView=itemView.findViewById(R.id.rl_root_view);
        }
    }
}
