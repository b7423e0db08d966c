/*
 * Fills a grid with a group's members, followed by action cells that depend on the group type and
 * on the current user. getCount and getView must agree on that layout: activity groups show only
 * members, the group admin gets two extra cells (add, then remove), and everyone else gets one
 * extra add cell. Member cells open the private chat detail screen for that member, while action
 * cells get no listener here. mGroupUser is fixed at construction, whereas the member list can be
 * replaced or inserted into.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.domain.GroupUser;
import com.hyphenate.manager.net.model.GroupMember;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.im.model.UserManager;
import com.welnenix.im.ui.activity.PrivateChatDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty; after setGroupMemberData it is the caller's own list, which addGroupMember
     * then inserts into.
     */
    private List<GroupMember> mMembers=new ArrayList<>();
    /**
     * Read on every getCount and getView call to pick the layout, so it must be non-null.
     */
    private GroupUser mGroupUser;
    public GroupMemberAdapter(Context context, GroupUser groupUser) {
        this.mContext=context;
        this.mGroupUser =groupUser;
    }


    public void setGroupMemberData(List<GroupMember> groupMembers){
        mMembers =groupMembers;
        notifyDataSetChanged();
    }

    /**
     * Inserts through List.add(index, element), so position must lie between 0 and the current
     * member count.
     */
    public void addGroupMember(int position,GroupMember groupMember){
        mMembers.add(position,groupMember);
        notifyDataSetChanged();
    }

    /**
     * Example with 4 members: an activity group gives 4 cells, the admin gets 6 (positions 4 and 5
     * are add and remove), and any other member gets 5 (position 4 is add).
     */
    @Override
    public int getCount() {
        if(mGroupUser.isActivityGroup()){
            return mMembers.size();
        }
        if(UserManager.getUserId().equals(mGroupUser.getAdminId())){
            return mMembers.size()+2;
        }
        return mMembers.size()+1;
    }

    @Override
    public GroupMember getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflated without a parent. The holder is stored in the tag, so recycled views skip the
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.em_grid_owner, null);
            holder.imageView = (EaseImageView) convertView.findViewById(R.id.iv_avatar);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rlRootView=(RelativeLayout)convertView.findViewById(R.id.rl_root_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinearLayout buttonAvatar = (LinearLayout) convertView.findViewById(R.id.button_avatar);
        //活动群只显示成员；群主额外显示添加和删除按钮，其他成员只显示添加按钮
        if(mGroupUser.isActivityGroup()){
            // Activity groups have no action cells, so every position maps directly to a member.
            final GroupMember groupMember = getItem(position);
            holder.textView.setText(groupMember.getGroupNick());
            GlideApp.with(mContext)
                    .load(groupMember.getHeaderImage())
                    .placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .into(holder.imageView);
            clickChatDetail(holder.rlRootView,groupMember.getUserId());
        }else {

            if (UserManager.getUserId().equals(mGroupUser.getAdminId())) {
                // The action cells get no member click listener; one left on a recycled view by a
                // previous member is cleared here.
                holder.rlRootView.setOnClickListener(null);
                holder.rlRootView.setClickable(false);
                // With 4 members getCount is 6, so getCount() - 2 = 4 is the add cell and
                // getCount() - 1 = 5 is the remove cell.
                if (position == getCount() - 2) {
                    holder.textView.setText("");
                    GlideApp.with(mContext)
                            .load(R.mipmap.add_member)
                            .into(holder.imageView);
                } else if (position == getCount() - 1) {
                    holder.textView.setText("");
                    GlideApp.with(mContext)
                            .load(R.mipmap.remove_member)
                            .into(holder.imageView);
                } else { // 正常的成员
                    final GroupMember groupMember = getItem(position);
                    holder.textView.setText(groupMember.getGroupNick());
                    GlideApp.with(mContext)
                            .load(groupMember.getHeaderImage())
                            .placeholder(R.drawable.ease_default_avatar)
                            .error(R.drawable.ease_default_avatar)
                            .into(holder.imageView);
                    // setOnClickListener makes the view clickable again, which undoes the
                    // setClickable(false) applied above for member cells.
                    clickChatDetail(holder.rlRootView,groupMember.getUserId());
                }
            } else {
                // Only the last cell is an action cell here. For example, with 4 members getCount
                // is 5 and position 4 shows the add icon.
                if (position == getCount() - 1) {
                    holder.textView.setText("");
                    holder.rlRootView.setOnClickListener(null);
                    holder.rlRootView.setClickable(false);
                    // The add icon is set straight from the resource rather than through Glide.
                    holder.imageView.setImageResource(R.mipmap.add_member);
                }else {
                    final GroupMember groupMember = getItem(position);
                    holder.textView.setText(groupMember.getGroupNick());
                    GlideApp.with(mContext)
                            .load(groupMember.getHeaderImage())
                            .placeholder(R.drawable.ease_default_avatar)
                            .error(R.drawable.ease_default_avatar)
                            .into(holder.imageView);
                    clickChatDetail(holder.rlRootView,groupMember.getUserId());
                }
            }
        }
        return convertView;
    }

    /**
     * Each bind replaces the listener with one that carries this member's id, so a recycled cell
     * does not open the previous member.
     */
    private void clickChatDetail(View viewRoot ,final String userId) {
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PrivateChatDetailActivity.class);
                intent.putExtra("userId",userId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the avatar, name and root found once per inflated view; it is kept in that view's tag.
     */
    private static class ViewHolder {
        EaseImageView imageView;
        TextView textView;
        RelativeLayout rlRootView;
    }
}
