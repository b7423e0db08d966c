/*
 * Lists group members in a ListView adapter with initial-letter headers, a row-tap callback and a
 * prefix filter over group nicknames and their pinyin forms. setData stores the caller's list for
 * display and keeps a separate copy. Every non-empty query searches that copy, and the results are
 * copied into the displayed list in place. Tapping another member's avatar opens the user-center
 * route. A long press shows a two-item popup whose labels and actions follow that member's current
 * friend and blacklist state in ContactManager.
 */
package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.manager.net.model.GroupMember;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.im.model.ContactManager;
import com.welnenix.uikit.popup.QMUIListPopup;
import com.welnenix.uikit.tools.QSDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MyStudentGroupMemberAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Replaced by the caller's list in setData; publishResults clears and refills it, which
     * changes the caller's list too.
     */
    private ArrayList<GroupMember> mDatas = new ArrayList<>();


    public MyStudentGroupMemberAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<GroupMember> datas) {
        mDatas = datas;
        // Kept as the full member set, returned for empty queries and searched by every non-empty
        // one.
        copyUserList = new ArrayList<>();
        copyUserList.addAll(mDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GroupMember getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the filter changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // Views are inflated only for a fresh row; recycled rows reuse the holder stored in the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_adater_group_member_item, null);
            hodler = new ViewHodler();
            hodler.headerView = convertView.findViewById(R.id.header);
            hodler.avatar = convertView.findViewById(R.id.avatar);
            hodler.tvName = convertView.findViewById(R.id.name);
            hodler.cbBtn = convertView.findViewById(R.id.radio_btn);
            hodler.viewLine = convertView.findViewById(R.id.view_line);
            hodler.llRootVew = convertView.findViewById(R.id.ll_root_view);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        GroupMember groupMember = mDatas.get(position);
        String letter = groupMember.getInitialLetter();
        String thumbnail = groupMember.getHeaderImage();
        String groupNick = groupMember.getGroupNick();
        final String userId = groupMember.getUserId();
        hodler.tvName.setText(groupNick);
        GlideApp.with(mContext).load(thumbnail)
                .error(R.drawable.ease_default_avatar)
                .placeholder(R.drawable.ease_default_avatar).into(hodler.avatar);
        // Uses the same header rule as the letter groups: shown on row 0 and where the letter
        // changes from the row above, so letters A, A, B give headers on rows 0 and 2; an empty
        // letter hides it.
        if (position == 0 || letter != null && !letter.equals(mDatas.get(position - 1).getInitialLetter())) {
            if (TextUtils.isEmpty(letter)) {
                hodler.headerView.setVisibility(View.GONE);
            } else {
                hodler.headerView.setVisibility(View.VISIBLE);
                hodler.headerView.setText(letter);
            }
        } else {
            hodler.headerView.setVisibility(View.GONE);
        }
        // The checkbox in this layout is never shown by this adapter.
        hodler.cbBtn.setVisibility(View.GONE);
        // The callback receives the position in the current list, which may be filtered.
        hodler.llRootVew.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        hodler.avatar.setOnClickListener(v -> {
            final String thisUserId = UserPreferences.getUserInfo().getId();
            // Navigation runs only when the member is not the logged-in user.
            if (!userId.equals(thisUserId)) {
                ARouter.getInstance()
                        .build("/user/center")
                        .withString("userId", userId)
                        .navigation(mContext);
            }
        });
        hodler.avatar.setOnLongClickListener(v -> {
            final String thisUserId = UserPreferences.getUserInfo().getId();
            if (!userId.equals(thisUserId)) {
                initListPopupIfNeed(userId);
                mListPopup.setAnimStyle(3);
                mListPopup.setPreferredDirection(2);
                mListPopup.show(v);
            }
            // Returning true consumes the long press, so it does not also fire as a click.
            return true;
        });
        return convertView;
    }

    protected class ViewHodler {
        TextView headerView;
        EaseImageView avatar;
        TextView tvName;
        CheckBox cbBtn;
        View viewLine;
        LinearLayout llRootVew;

    }

    // ---------------------------------------------------------------点击事件--------------------------------------
    private OnItemClickListener mOnItemClickListener;

    /**
     * Lets the host react to a row tap; without a listener, taps are ignored.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private MyFilter myFilter;
    private List<GroupMember> copyUserList;

    /**
     * Created once; a non-empty query always searches the copy made in setData.
     */
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter(mDatas);
        }
        return myFilter;
    }

    protected class MyFilter extends Filter {
        /**
         * Starts as the mDatas reference and is switched to the copy on the first non-empty query.
         */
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
            // A null or empty query restores the full copy.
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
                final ArrayList<GroupMember> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final GroupMember value = mOriginalList.get(i);
                    final String username = value.getGroupNick();
                    GroupMember user = value;
                    // A member is kept if the nickname, the full pinyin or the initial-letter
                    // pinyin starts with the query, or failing that if any space-separated word of
                    // the nickname does. For nick Tom Wu and query Wu, only the word check
                    // matches. startsWith is case-sensitive, and each member is added at most
                    // once.
                    if (!username.startsWith(prefixString)
                            && !user.getNamePY().startsWith(prefixString)
                            && !user.getNameLetterPY().startsWith(prefixString)) {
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
            // For an empty query the results hold copyUserList, a separate list, so clearing
            // mDatas does not empty them before they are added back.
            mDatas.clear();
            mDatas.addAll((List<GroupMember>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }

    }

    private QMUIListPopup mListPopup;
    private PopupAdapter adapter;
    /**
     * Rebuilds the menu labels and the popup on every call, so they reflect the current friend and
     * blacklist state of this member.
     */
    private void initListPopupIfNeed(final String userId) {
        // The popup adapter is created once; only its labels change on each call.
        if (adapter == null) {
            adapter = new PopupAdapter(mContext);
        }
        List<String> data = new ArrayList<>();
        // Item 0 toggles friendship and item 1 toggles the blacklist, and their labels reflect the
        // state read at this moment.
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

        // A new popup replaces the previous one on each call, so the click handler below captures
        // this call's userId.
        mListPopup = new QMUIListPopup(mContext, 2, adapter);
            // Both sizes, 120 and 200 dp, are converted to pixels for the current display.
            mListPopup.create(QSDisplayHelper.dp2px(mContext, 120), QSDisplayHelper.dp2px(mContext, 200), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes before any dialog opens. Each branch reads ContactManager
                    // again, so the dialog matches the state at click time rather than when the
                    // labels were built.
                    mListPopup.dismiss();
                    switch (position) {
                        case 0:
                            if (ContactManager.isFriend(userId)) {
                                ContactManager.getInstance().showDeleteDialog(mContext, userId);
                            } else {
                                ContactManager.getInstance().showAddContactDialog(mContext, userId);
                            }
                            break;
                        case 1:
                            if (ContactManager.isblack(userId)) {
                                ContactManager.getInstance().showRemoveBlackListDialog(mContext, userId);
                            } else {
                                ContactManager.getInstance().showAddBlackListDialog(mContext, userId);
                            }
                            break;

                    }
                }
            });
            mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
    }
}
