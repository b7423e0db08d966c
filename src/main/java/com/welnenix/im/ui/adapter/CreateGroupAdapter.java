/*
 * Feeds an ExpandableListView with sections of groups: each GroupData supplies a header title and
 * a list of GroupUser children, each drawn with a name and an icon. Both header and child views
 * are recycled through convertView, with a holder kept in the view's tag. Tapping a child row
 * opens PickGroupMemberActivity for that group, passing a copy of the user ids currently held by
 * SeletedDataManager. The adapter keeps no selection state of its own.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import app.welnenix.main.model.GroupData;
import com.welnenix.im.ui.activity.PickGroupMemberActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupAdapter extends BaseExpandableListAdapter {

   private Context mContext;
   /**
    * Each element is one section. Every count and lookup indexes straight into this list and its
    * items, so positions must be in range.
    */
   private ArrayList<GroupData> mGroupDatas=new ArrayList<>();

    public CreateGroupAdapter(Context context) {
        this.mContext =context;
    }

    /**
     * Stores the caller's list as is, not a copy, and redraws every section.
     */
    public void setDatas(ArrayList<GroupData> list){
        mGroupDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section's child count is the size of its item list. For example, a section holding 3
        // GroupUser objects gives children 0 to 2.
        return mGroupDatas.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupDatas.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Returning false means the ExpandableListView's own child click never fires; taps are handled
     * by the llRootView listener set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GenreViewHolder genreViewHodler;
        // The first time, the layout is inflated and its holder is stored in the tag. A reused
        // view reads the holder back, which avoids another findViewById.
        if (convertView==null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_create_group_head,parent,false);
            genreViewHodler=new GenreViewHolder();
            genreViewHodler.tvTitleName=convertView.findViewById(R.id.tv_title_name);
            convertView.setTag(genreViewHodler);
        }else {
            genreViewHodler=(GenreViewHolder)convertView.getTag();
        }
        String titleName = mGroupDatas.get(groupPosition).getTitle();
        genreViewHodler.tvTitleName.setText(titleName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ArtistViewHolder artistViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_follwer_adapter_item, parent,false);
            artistViewHolder = new ArtistViewHolder();
            artistViewHolder.lvHead = (EaseImageView) convertView.findViewById(R.id.avatar);
            artistViewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
            artistViewHolder.viewLine=(View)convertView.findViewById(R.id.view_line);
            artistViewHolder.llRootView=(LinearLayout)convertView.findViewById(R.id.ll_root_view);
            convertView.setTag(artistViewHolder);
        } else {
            artistViewHolder = (ArtistViewHolder) convertView.getTag();
        }
        List<GroupUser> list=mGroupDatas.get(groupPosition).getItems();
        GroupUser groupUser = list.get(childPosition);
        // Captured here so the click listener below opens the group bound in this call.
        String groupId=groupUser.getId();
        if(list.size()>0){
            // Hides the divider under a section's last child and shows it under the others. For
            // example, with 3 children only childPosition 2 hides it. Both branches are needed
            // because recycled views keep their earlier visibility.
            if(childPosition==list.size()-1){
                artistViewHolder.viewLine.setVisibility(View.GONE);
            }else {
                artistViewHolder.viewLine.setVisibility(View.VISIBLE);
            }
        }
        artistViewHolder.tvName.setText(groupUser.getName());
        // The group icon is shown both while loading and if the load fails.
        GlideApp.with(mContext)
                .load(groupUser.getIcon())
                .placeholder(R.drawable.ease_group_icon)
                .error(R.drawable.ease_group_icon)
                .into(artistViewHolder.lvHead);
        artistViewHolder.llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is copied into a new ArrayList at click time, so the extra
                // holds a snapshot rather than the manager's live collection.
                ArrayList<String> seleteData=new ArrayList<>();
                seleteData.addAll(SeletedDataManager.getInstance().getSeletedUserId());
                Intent intent = new Intent(mContext, PickGroupMemberActivity.class);
                intent.putExtra("groupId",groupId);
                // Opens the picker with is_send_msg set to false, along with the group id and the
                // copied selection.
                intent.putExtra("is_send_msg",false);
                intent.putExtra("seleteData", seleteData);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holds the header's title view; it is stored in the header view's tag.
     */
    protected class GenreViewHolder{
          private TextView tvTitleName;
    }
    /**
     * Holds the child row's root, icon, name and divider; it is stored in the child view's tag.
     */
    protected class ArtistViewHolder{
          private LinearLayout llRootView;
          private EaseImageView lvHead;
          private TextView tvName;
          private View viewLine;

    }
}
