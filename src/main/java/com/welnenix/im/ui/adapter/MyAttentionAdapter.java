/*
 * Shows a followed-user list in a RecyclerView, with an initial-letter header above the first row
 * of each letter group, and lets the list be narrowed by a name prefix. setData stores the
 * caller's list as the displayed list and also keeps a separate copy. The filter writes its
 * results into the displayed list in place, and an empty query restores it from the copy. Tapping
 * a row or an avatar first registers the user in the local contact cache through addUser, then
 * opens a chat screen or the user-center route. getSections builds the maps that the two
 * SectionIndexer lookups read.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.db.EMDBManager;
import com.hyphenate.manager.domain.RobotUser;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.utils.LogUtils;
import com.welnenix.im.model.net.response.FollowEntity;
import com.welnenix.im.ui.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.ViewHodler> implements SectionIndexer {

    private Context mContext;

    /**
     * Replaced by the caller's list in setData; publishResults clears and refills whatever list
     * this holds, so the caller's list changes too.
     */
    private ArrayList<FollowEntity> mDatas = new ArrayList<>();

    public MyAttentionAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<FollowEntity> datas) {
        mDatas = datas;
        // Snapshot of the full list, used as the result for an empty query and as the search
        // source once filtering has shrunk mDatas.
        copyUserList = new ArrayList<>();
        copyUserList.addAll(mDatas);
        // Points an existing filter at the new list rather than the previous one.
        if (myFilter != null) {
            myFilter.mOriginalList = mDatas;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_follwer_adapter_item, parent, false);
        return new ViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler holder, int position) {
        FollowEntity entity = mDatas.get(position);
        String header = entity.getInitialLetter();
        String name = entity.getNickName();
        String thumbnail = entity.getHeaderImage();
        final String userId = entity.getId();
        holder.tvName.setText(name);
        GlideApp.with(mContext).load(thumbnail)
                .placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar).into(holder.easeAvatar);
        // A header shows on row 0 and wherever the letter differs from the row above; with letters
        // A, A, B, rows 0 and 2 show A and B. A null letter after row 0 falls to the hidden
        // branch, and an empty letter is hidden too.
        if (position == 0 || header != null && !header.equals(mDatas.get(position - 1).getInitialLetter())) {
            if (TextUtils.isEmpty(header)) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(header);
            }
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        // Both clicks call addUser first, so the user is in the contact cache before the chat or
        // profile screen opens.
        holder.llRootView.setOnClickListener(v -> {
            addUser(userId,thumbnail,name);
            Intent intent = new Intent(mContext, ChatActivity.class);
            // The chat screen receives the id under userId and the nickname under user_nick_name.
            intent.putExtra("userId", userId);
            intent.putExtra("user_nick_name",name);
            mContext.startActivity(intent);
        });
        holder.easeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUser(userId,thumbnail,name);
                ARouter.getInstance()
                        .build("/user/center")
                        .withString("userId", userId)
                        .navigation(mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public Object[] getSections() {
        // The maps are rebuilt on every call; the two lookup methods below read them and throw
        // NullPointerException if this has not run yet.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getItemCount();
        list = new ArrayList<>();
        // Section 0 is a fixed search label pinned to position 0.
        list.add(mContext.getString(com.hyphenate.easeui.R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        // Starting at row 1, each letter is compared with the last label added; for letters A, A,
        // B this appends A at position 1 and B at position 2, giving the sections search, A, B.
        for (int i = 1; i < count; i++) {

            String letter = mDatas.get(i).getInitialLetter();
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a section that was never recorded.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    protected class ViewHodler extends RecyclerView.ViewHolder {
        private TextView headerView;
        private EaseImageView easeAvatar;
        private TextView tvName;
        private RelativeLayout llRootView;

        /**
         * The header, avatar, name and root views are looked up once, so binding does not repeat
         * findViewById.
         */
        public ViewHodler(@NonNull View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            easeAvatar = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.name);
            llRootView = itemView.findViewById(R.id.rl_root_view);
        }
    }

    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    private List<String> list;
    /**
     * Created lazily by getFilter; setData checks it for null before rebinding.
     */
    private MyFilter myFilter;
    /**
     * Assigned only in setData, and performFiltering reads it, so setData must run before any
     * filtering.
     */
    private List<FollowEntity> copyUserList;
    private boolean notiyfyByFilter;

    /**
     * Created once and bound to the current mDatas reference; setData rebinds it to the new list.
     */
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter(mDatas);
        }
        return myFilter;
    }

    protected class MyFilter extends Filter {
        /**
         * Starts as the mDatas reference, so clearing mDatas in publishResults also empties it
         * until setData or the size check below replaces it.
         */
        List<FollowEntity> mOriginalList = null;

        public MyFilter(List<FollowEntity> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalList == null) {
                mOriginalList = new ArrayList<>();
            }
            // A null or empty query returns the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                // After a narrowing search the aliased list is smaller than the copy, so the copy
                // becomes the search source; without this, a second query would only search the
                // previous results.
                if (copyUserList.size() > mOriginalList.size()) {
                    mOriginalList = copyUserList;
                }
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<FollowEntity> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final FollowEntity value = mOriginalList.get(i);
                    final String username = value.getNickName();

                    // Matching is a case-sensitive startsWith on the nickname, both pinyin fields,
                    // then each space-separated word of the nickname. For nickname Anna Lee and
                    // query Le, only the word Lee matches, so the entry is kept. Each entry is
                    // added at most once.
                    if (!username.startsWith(prefixString)
                            && !value.getNamePY().startsWith(prefixString)
                            && !value.getNameLetterPY().startsWith(prefixString)) {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    } else {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence prefix, FilterResults results) {
            // Results replace the contents of mDatas rather than its reference, so the list given
            // to setData stays the displayed one.
            mDatas.clear();
            mDatas.addAll((List<FollowEntity>) results.values);
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetChanged();
            }
        }

    }
    /**
     * 通讯录关注
     */
    private void addUser(String userId, String avatar, String userName) {
        // 查询
        if (EMManager.getInstance().isExistUser(userId) == null) {
            // A user missing from the cache is stored unchecked, as a friend, with the nickname
            // also used as the remark name, both in the in-memory contact list and in the
            // database.
            RobotUser user = new RobotUser(userId);
            user.setChecked(false);
            user.setAvatar(avatar);
            user.setNickname(userName);
            user.setIsFriend(1);
            user.setRemarksName(userName);
            EMManager.getInstance().getContactList().put(userId, user);
            EMDBManager.getInstance().saveRobotList(user);
            // A local broadcast with the action msg_recv_refresh announces the new contact to any
            // registered receiver.
            LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext()).sendBroadcast(new Intent("msg_recv_refresh"));
        } else {
            // 已缓存
            LogUtils.e("BaseMessageListener", userId+"内存已缓存");

        }
    }
}
