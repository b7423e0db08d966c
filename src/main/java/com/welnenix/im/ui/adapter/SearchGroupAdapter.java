/*
 * Lists group search results in a ListView, with a category header above the first row of each
 * group type. A row tap goes either to member picking or to the group chat, depending on the type
 * given to the constructor. setData keeps the list it receives as the live rows and copies it into
 * copyUserList. The filter matches against that copy, then clears and refills the live list, so
 * the copy is what brings back every row when the query is empty. getSections builds index maps
 * from each row's initial letter, and the two SectionIndexer lookups read those maps.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.im.ui.activity.ChatActivity;
import com.welnenix.im.ui.activity.PickGroupMemberActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组
 */
public class SearchGroupAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Created on the first getFilter call and reused after that.
     */
    private MyFilter myFilter;
    /**
     * Unfiltered snapshot taken in setData; filtering never changes it, so an empty query restores
     * every row from it.
     */
    private List<GroupUser> copyUserList;

    private Context mContext;
    private final int TYPE_SELETE_CONTACT = 1;//选择联系人
    /**
     * Compared with TYPE_SELETE_CONTACT in the click handler; any other value opens the group chat
     * instead.
     */
    private int mType;
    /**
     * Rows currently shown. After setData this is the caller's own list, which publishResults
     * clears and refills in place.
     */
    private ArrayList<GroupUser> groupUsers = new ArrayList<>();

    public SearchGroupAdapter(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    public void setData(ArrayList<GroupUser> groupUsers) {
        this.groupUsers = groupUsers;
        // A separate copy, so clearing the live list during filtering never shrinks the set that
        // later queries search.
        copyUserList = new ArrayList<>();
        copyUserList.addAll(this.groupUsers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return groupUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are inflated once and their child lookups cached in the tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            view = View.inflate(mContext, R.layout.layout_search_group_item, null);
            holder = new ViewHolder();
            holder.tvHeader = (TextView) view.findViewById(R.id.tv_group_title_name);
            holder.rlHeader = (RelativeLayout) view.findViewById(R.id.rl_header);
            holder.evPhoto = (EaseImageView) view.findViewById(R.id.lv_group_head);
            holder.tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
            holder.viewLine = (View) view.findViewById(R.id.view_line);
            holder.rlGroupRootView = (LinearLayout) view.findViewById(R.id.rl_group);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The local shadows the field; the click listener below captures this item and groupId, so
        // a recycled view is rebound to its current row.
        GroupUser groupUsers = this.groupUsers.get(position);
        String groupType = groupUsers.getGroupType();//群组类型
        String name = groupUsers.getName();
        String groupId = groupUsers.getEasemobGroupId();
        String icon = groupUsers.getIcon();
        holder.tvGroupName.setText(name);
        GlideApp.with(mContext).load(icon)
                .placeholder(R.drawable.ease_group_icon)
                .error(R.drawable.ease_group_icon)
                .into(holder.evPhoto);
        // A header shows on the first row and wherever the type differs from the row above, e.g.
        // types student, student, schoolmate give headers on rows 0 and 2. A null type on a later
        // row hides the header.
        if (position == 0 || (groupType != null && !groupType.equals(this.groupUsers.get(position - 1).getGroupType()))) {
            // An empty or null type on the first row also hides the header.
            if (TextUtils.isEmpty(groupType)) {
                holder.rlHeader.setVisibility(View.GONE);
            } else {
                holder.rlHeader.setVisibility(View.VISIBLE);
                // Two known type strings get their own titles; every other non-empty type falls
                // back to the generic group title.
                if (groupType.equals("group_type_schoolmate")) {
                    holder.tvHeader.setText(mContext.getString(R.string.text_my_classmate));
                } else if (groupType.equals("group_type_student")) {
                    holder.tvHeader.setText(mContext.getString(R.string.text_my_student));
                } else {
                    holder.tvHeader.setText(mContext.getString(R.string.text_my_group));
                }
            }
        } else {
            holder.rlHeader.setVisibility(View.GONE);
        }
        holder.rlGroupRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == TYPE_SELETE_CONTACT) {//选择联系人
                    ArrayList<String> list = new ArrayList<>();
                    // The manager's current picks are copied into a new ArrayList, which is passed
                    // as a Serializable extra.
                    list.addAll(SeletedDataManager.getInstance().getSeletedUserId());
                    Intent intent = new Intent(mContext, PickGroupMemberActivity.class);
                    // Picking mode passes the group's getId value, while chat mode below passes
                    // the easemob group id.
                    intent.putExtra("groupId", groupUsers.getId());
                    intent.putExtra("seleteData", list);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // The easemob group id goes under the "userId" key, together with chatType 2.
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", groupId);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Filled by getSections; getSections must run before getPositionForSection or
     * getSectionForPosition, since it creates both maps.
     */
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    private List<String> list;

    @Override
    public Object[] getSections() {
        // Rebuilt from the current rows on each call, so the index follows filtering.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<String>();
        list.add(mContext.getString(com.hyphenate.easeui.R.string.search_header));
        // Section 0 is the search-header entry, pinned to position 0. Row 0's own letter is never
        // read.
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        // New letters open a section at their first position, e.g. letters A, A, B on rows 1 to 3
        // give sections header→0, A→1, B→3.
        for (int i = 1; i < count; i++) {
            String letter = groupUsers.get(i).getInitialLetter(); //获取首字母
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
    public int getPositionForSection(int i) {
        // SparseIntArray.get returns 0 for a key never put, so an unknown section maps to position
        // 0.
        return positionOfSection.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Only key 0 is ever put into sectionOfPosition, so this returns 0 for any position.
        return sectionOfPosition.get(i);
    }

    class ViewHolder {
        TextView tvHeader;
        TextView tvGroupName;
        EaseImageView evPhoto;
        View viewLine;
        RelativeLayout rlHeader;
        LinearLayout rlGroupRootView;
    }

    /**
     * Built once, around the groupUsers list live at that moment.
     */
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter(groupUsers);
        }
        return myFilter;
    }

    protected class MyFilter extends Filter {
        List<GroupUser> mOriginalList = null;

        public MyFilter(List<GroupUser> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<>();
            }
            // A null or empty query yields the full snapshot itself, not a copy of it.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                // The filter always searches the latest copy made in setData.
                if (mOriginalList != copyUserList) {
                    mOriginalList = copyUserList;
                }
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<GroupUser> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final GroupUser value = mOriginalList.get(i);
                    String groupNick = value.getName();
                    String namePY = value.getNamePY();
                    String nameLetterPY = value.getNameLetterPY();
                    // Case-sensitive substring match on any of the three values, e.g. query "ab"
                    // matches a name "xaby".
                    if (groupNick.contains(prefixString) || namePY.contains(prefixString) || nameLetterPY.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Fallback that splits the name on single spaces and accepts any word
                        // beginning with the query.
                        final String[] words = groupNick.split(" ");
                        final int wordCount = words.length;
                        for (int k = 0; k < wordCount; k++) {
                            final String word = words[k];
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint,
                                                   FilterResults results) {
            // Runs on the UI thread. results.values can be copyUserList itself, which is a
            // distinct list from groupUsers, so clearing groupUsers first does not empty the
            // results being copied in.
            groupUsers.clear();
            groupUsers.addAll((List<GroupUser>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
