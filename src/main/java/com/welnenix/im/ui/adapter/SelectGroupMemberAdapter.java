/*
 * Shows group members in a ListView with initial-letter headers and checkboxes for picking. The
 * ListView's checked positions drive each checkbox, and SeletedDataManager holds the picked
 * members keyed by user id. setData keeps the given list live and copies it. The filter searches
 * that copy, refills the live list, and then rebuilds check states from the manager, since
 * positions shift. Row taps go to the OnItemClickListener; avatar taps open a user page for anyone
 * but the current user; after setType(true), a long press on an avatar shows a friend and
 * blacklist popup.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.SeletedData;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.net.model.GroupMember;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.im.model.ContactManager;
import com.welnenix.uikit.popup.QMUIListPopup;
import com.welnenix.uikit.tools.QSDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员适配器
 */
public class SelectGroupMemberAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GroupMember> mDatas = new ArrayList<>();
    private MyFilter myFilter;
    /**
     * Unfiltered snapshot from setData; the filter searches it and restores it on an empty query.
     */
    private List<GroupMember> copyUserList;
    /**
     * Replaced with a new popup on every long press.
     */
    private QMUIListPopup mListPopup;
    /**
     * Created once and reused; its labels are reset on each long press.
     */
    private PopupAdapter adapter;
    /**
     * Owns the per-position check state that getView mirrors into the checkboxes.
     */
    private ListView listView;
    private boolean isSendType;//为true时长按头像弹出好友/黑名单菜单

    private OnItemClickListener mOnItemClickListener;

    /**
     * getView reads this while binding, so only rows bound after the call pick up the change.
     */
    public void setType(boolean isSendType) {
        this.isSendType = isSendType;
    }

    public SelectGroupMemberAdapter(Context context, ListView listView) {
        this.mContext = context;
        this.listView = listView;
    }

    public void setData(ArrayList<GroupMember> mDatas) {
        this.mDatas = mDatas;
        copyUserList = new ArrayList<>();
        // A separate copy, so publishResults can clear mDatas without losing the members searched.
        copyUserList.addAll(this.mDatas);
        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every visible row, adding each member other than the current user to the
     * shared selection or removing it by user id, so the manager and the ListView stay in step.
     * Only the rows in the current, possibly filtered, list are touched.
     */
    public void checkedAll(boolean isChecked) {
        for (int i = 0; i < mDatas.size(); i++) {
            GroupMember member = mDatas.get(i);
            String userId = member.getUserId();
            String headerImage = member.getHeaderImage();
            String groupNick = member.getGroupNick();
            if (isChecked) {
                // The current user's row has no checkbox; it is checked in the list only, so the
                // check-all toggle still sees every row checked.
                if (!userId.equals(UserPreferences.getUserInfo().getId())) {
                    SeletedData data = new SeletedData();
                    data.setUserId(userId);
                    data.setPortrait(headerImage);
                    data.setNickname(groupNick);
                    SeletedDataManager.getInstance().put(userId, data);
                }
                listView.setItemChecked(i, true);
            } else {
                SeletedDataManager.getInstance().remove(userId);
                listView.setItemChecked(i, false);
            }
        }
        // Redraws rows so each checkbox picks up the ListView state set above.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GroupMember getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHodler hodler = null;
        if (null == view) {
            // Inflated once per view; the child lookups are cached in the tag for reuse.
            view = View.inflate(mContext, R.layout.layout_adater_group_member_item, null);
            hodler = new ViewHodler();
            hodler.headerView = view.findViewById(R.id.header);
            hodler.avatar = view.findViewById(R.id.avatar);
            hodler.tvName = view.findViewById(R.id.name);
            hodler.cbBtn = view.findViewById(R.id.radio_btn);
            hodler.viewLine = view.findViewById(R.id.view_line);
            hodler.llRootVew = view.findViewById(R.id.ll_root_view);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        GroupMember member = mDatas.get(position);
        String initialLetter = member.getInitialLetter();
        String headerImage = member.getHeaderImage();
        String groupNick = member.getGroupNick();
        String userId = member.getUserId();
        hodler.tvName.setText(groupNick);
        GlideApp.with(mContext).load(headerImage).error(R.drawable.ease_default_avatar).placeholder(R.drawable.ease_default_avatar).into(hodler.avatar);
        // A letter header shows on the first row and wherever the letter changes, e.g. A, A, B
        // shows headers on rows 0 and 2. A null letter on a later row hides it.
        if (position == 0 || (initialLetter != null && !initialLetter.equals(mDatas.get(position - 1).getInitialLetter()))) {
            if (TextUtils.isEmpty(initialLetter)) {
                hodler.headerView.setVisibility(View.GONE);
            } else {
                hodler.headerView.setVisibility(View.VISIBLE);
                hodler.headerView.setText(initialLetter);
            }
        } else {
            hodler.headerView.setVisibility(View.GONE);
        }
        // The current user's row never shows a checkbox, so it cannot be picked from here.
        if (userId.equals(UserPreferences.getUserInfo().getId())) {
            hodler.cbBtn.setVisibility(View.GONE);
        } else {
            hodler.cbBtn.setVisibility(View.VISIBLE);
            //判断是否选中
            if (listView.isItemChecked(position)) {
                hodler.cbBtn.setChecked(true);
            } else {
                hodler.cbBtn.setChecked(false);
            }
        }
        // Only the position in the current, possibly filtered, list is reported; the adapter
        // itself does not toggle any pick.
        hodler.llRootVew.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        // Opens the "/user/center" route with this member's id; taps on one's own avatar do
        // nothing.
        hodler.avatar.setOnClickListener(v -> {
            if (!userId.equals(UserPreferences.getUserInfo().getId())) {
                ARouter.getInstance().build("/user/center")
                        .withString("userId", userId)
                        .navigation(mContext);
            }
        });
        // The long-press menu is attached only while isSendType is true at bind time.
        if (isSendType) {
            hodler.avatar.setOnLongClickListener(v -> {
                if (!userId.equals(UserPreferences.getUserInfo().getId())) {
                    // Builds labels for this member's friend and blacklist state as of this press,
                    // then shows the popup anchored to the pressed avatar.
                    initListPopupIfNeed(userId);
                    mListPopup.setAnimStyle(3);
                    mListPopup.setPreferredDirection(2);
                    mListPopup.show(v);
                }
                // Returning true consumes the long press, even on one's own avatar where nothing
                // is shown.
                return true;
            });
        }
        return view;
    }

    protected class ViewHodler {
        TextView headerView;
        EaseImageView avatar;
        TextView tvName;
        CheckBox cbBtn;
        LinearLayout llRootVew;
        View viewLine;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The filter is built once, around the mDatas list live at that time. A later setData replaces
     * that reference, so the filter searches copyUserList instead.
     */
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter(mDatas);
        }
        return myFilter;
    }

    protected class MyFilter extends Filter {
        List<GroupMember> mOriginalList = null;

        public MyFilter(List<GroupMember> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<>();
            }
            // A null or empty query returns the full snapshot itself.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                // The filter always searches the latest unfiltered copy supplied by setData.
                if (mOriginalList != copyUserList) {
                    mOriginalList = copyUserList;
                }
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<GroupMember> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final GroupMember value = mOriginalList.get(i);
                    String groupNick = value.getGroupNick();
                    String namePY = value.getNamePY();
                    String nameLetterPY = value.getNameLetterPY();
                    // Prefix match, case-sensitive, e.g. query "zh" matches a nick "zhang" but not
                    // "azh".
                    if (groupNick.startsWith(prefixString) || namePY.startsWith(prefixString) || nameLetterPY.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Fallback: if none of the three values starts with the query, any
                        // space-separated word of the nick may, e.g. "Zh" matches "Li Zhang".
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
            // The live list is refilled in place. ListView check states are keyed by position, so
            // they are set again from the members picked.
            mDatas.clear();
            mDatas.addAll((List<GroupMember>) results.values);
            // Example: members A, B, C with C picked at position 2; filtering to "C" leaves [C],
            // and position 0 is checked because the manager holds C's id, while the old state at 2
            // has been cleared.
            listView.clearChoices();
            for (int i = 0; i < mDatas.size(); i++) {
                listView.setItemChecked(i, SeletedDataManager.getInstance().containsKey(mDatas.get(i).getUserId()));
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }

        }

    }

    /**
     * The popup is built again on every long press, for this member. Item 0 is the friend action
     * and item 1 is the blacklist action, matching the order the labels are added.
     */
    private void initListPopupIfNeed(String userId) {
        // The popup adapter survives across presses; only its label list changes.
        if (adapter == null) {
            adapter = new PopupAdapter(mContext);
        }

        List<String> data = new ArrayList<>();
        // The first label depends on friendship, the second on blacklist state, both read now.
        if (ContactManager.isFriend(userId)) {
            data.add(mContext.getString(R.string.text_remove_friend));
        } else {
            data.add(mContext.getString(R.string.text_add_friend));
        }
        if (ContactManager.isblack(userId)) {
            data.add(mContext.getString(R.string.text_remove_blacklist));
        } else {
            data.add(mContext.getString(R.string.text_add_blacklist));
        }
        adapter.setData(data);

            // Created with a fixed 120 by 200 dp size from dp2px.
            mListPopup = new QMUIListPopup(mContext, 2, adapter);
            mListPopup.create(QSDisplayHelper.dp2px(mContext, 120),
                    QSDisplayHelper.dp2px(mContext, 200), (parent, view, position, id) -> {
                        // The popup closes before the action. The state is read again at tap time,
                        // so the dialog matches the member's state at that moment rather than when
                        // the labels were built.
                        mListPopup.dismiss();
                        switch (position) {
                            case 0://添加好友、删除好友
                                if (ContactManager.isFriend(userId)) {
                                    ContactManager.getInstance().showDeleteDialog(mContext, userId);
                                } else {
                                    ContactManager.getInstance().showAddContactDialog(mContext, userId);
                                }
                                break;
                            case 1://加入黑名单、移除黑名单
                                if (ContactManager.isblack(userId)) {
                                    ContactManager.getInstance().showRemoveBlackListDialog(mContext, userId);
                                } else {
                                    ContactManager.getInstance().showAddBlackListDialog(mContext, userId);
                                }
                                break;
                        }
                    });
            mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
    }

    /**
     * Receives the row position in the current, possibly filtered, list; use getItem to reach the
     * member.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
