/*
 * Feeds an expandable list with sections of group users: each GroupData gives a header title and a
 * list of GroupUser children. setData swaps in the caller's list and notifies; clear empties that
 * same list in place. Group and child views are reused through view holders kept in each view's
 * tag. Child rows show the user's name and an icon loaded by Glide with a fallback drawable, and
 * hide the divider on the last row of a section.
 */
package app.welnenix.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.welnenix.main.R;
import app.welnenix.main.model.GroupData;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分组适配器
 */
public class GroupAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Starts empty so the counts return 0 before setData is called. setData keeps the reference it
     * is given without copying, so clear() empties the caller's list too, and passing null would
     * make the counts throw.
     */
    private ArrayList<GroupData<GroupUser>> mGroupUsers = new ArrayList<>();

    public GroupAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(ArrayList<GroupData<GroupUser>> list) {
        mGroupUsers = list;
        notifyDataSetChanged();
    }

    public void clear() {
        mGroupUsers.clear();
        // Signals that the old data is no longer valid rather than just changed, so the list drops
        // its current rows.
        notifyDataSetInvalidated();
    }

    @Override
    public int getGroupCount() {
        return mGroupUsers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each GroupData must return a non-null item list, or counting its children throws.
        return mGroupUsers.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupUsers.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupUsers.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its index.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its index within the group, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GenreViewHolder searchViewHolder = null;
        // A null convertView means no view is free to reuse: inflate the header layout once and
        // keep its views in a holder in the tag, so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_adapter_header_item, null);
            searchViewHolder = new GenreViewHolder();
            searchViewHolder.tvGroupTitleName = (TextView) convertView.findViewById(R.id.tv_group_title_name);
            searchViewHolder.ll_group_view = (LinearLayout) convertView.findViewById(R.id.ll_group_view);
            convertView.setTag(searchViewHolder);
        } else {
            searchViewHolder = (GenreViewHolder) convertView.getTag();
        }
        // The title is set on every call, because a reused header view still shows the previous
        // group's title.
        String title = mGroupUsers.get(groupPosition).getTitle();
        searchViewHolder.tvGroupTitleName.setText(title);
        return convertView;
    }

    protected class GenreViewHolder {
        private TextView tvGroupTitleName;
        private LinearLayout ll_group_view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ArtistViewHolder artistViewHolder = null;
        if (convertView == null) {
            // The child row is inflated and its holder cached in the same way as the header.
            convertView = View.inflate(mContext, R.layout.adapter_group_item, null);
            artistViewHolder = new ArtistViewHolder();
            artistViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            artistViewHolder.lvHead = (EaseImageView) convertView.findViewById(R.id.lv_group_head);
            artistViewHolder.rlGroup = (LinearLayout) convertView.findViewById(R.id.rl_group);
            artistViewHolder.viewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(artistViewHolder);
        } else {
            artistViewHolder = (ArtistViewHolder) convertView.getTag();
        }
        List<GroupUser> artistlists = mGroupUsers.get(groupPosition).getItems();
        GroupUser groupUser = artistlists.get(childPosition);
        // Only the last row of a section hides its divider. With three children, positions 0 and 1
        // show the line and position 2 hides it. Both branches set visibility, because a reused
        // row may carry either state.
        if (artistlists.size() > 0) {
            if (childPosition == (artistlists.size() - 1)) {
                artistViewHolder.viewLine.setVisibility(View.GONE);
            } else {
                artistViewHolder.viewLine.setVisibility(View.VISIBLE);
            }

        }

        artistViewHolder.tvGroupName.setText(groupUser.getName());
        // The icon goes through Glide into the reused image view. The group icon drawable shows
        // while loading and stays if the load fails.
        GlideApp.with(mContext)
                .load(groupUser.getIcon())
                .placeholder(R.drawable.ease_group_icon)
                .error(R.drawable.ease_group_icon)
                .into(artistViewHolder.lvHead);
        return convertView;
    }

    /**
     * Holds the child row's views between reuses of the same row view.
     */
    protected class ArtistViewHolder {
        EaseImageView lvHead;
        TextView tvGroupName;
        LinearLayout rlGroup;
        View viewLine;
    }


}
