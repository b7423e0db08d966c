package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.SeletedData;
import com.hyphenate.manager.SeletedDataManager;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 联系人列表适配器: rows with a letter header; the check box shows when the list picks several.
 */
public class PickContactAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListView listView;
    private ArrayList<EaseUser> mDatas = new ArrayList<>();
    private ArrayList<EaseUser> allDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Filter filter;

    public PickContactAdapter(Context context, ListView listView) {
        this.mContext = context;
        this.listView = listView;
    }

    /**
     * The cached friends, A to Z with "#" last; the list entries (keys "item_...") left out.
     */
    public static ArrayList<EaseUser> friends() {
        ArrayList<EaseUser> list = new ArrayList<>();
        for (EaseUser user : EMManager.getInstance().getContactList().values()) {
            if (user.isFriend() && !user.getUsername().startsWith("item_")) {
                EaseCommonUtils.setUserInitialLetter(user);
                list.add(user);
            }
        }
        Collections.sort(list, (l, r) -> l.getInitialLetter().equals(r.getInitialLetter())
                ? l.getNickname().compareTo(r.getNickname())
                : "#".equals(l.getInitialLetter()) ? 1 : "#".equals(r.getInitialLetter()) ? -1
                : l.getInitialLetter().compareTo(r.getInitialLetter()));
        return list;
    }

    public void setDatas(ArrayList<EaseUser> list) {
        allDatas = list;
        mDatas = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every shown row and keeps the shared selection in step.
     */
    public void checkedAll(boolean checked) {
        for (int i = 0; i < mDatas.size(); i++) {
            EaseUser user = mDatas.get(i);
            listView.setItemChecked(i, checked);
            if (checked) {
                SeletedData data = new SeletedData();
                data.setUserId(user.getUsername());
                data.setPortrait(user.getAvatar());
                data.setNickname(user.getNickname());
                SeletedDataManager.getInstance().put(user.getUsername(), data);
            } else {
                SeletedDataManager.getInstance().remove(user.getUsername());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public EaseUser getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.layout_adater_group_member_item, null);
        }
        EaseUser user = mDatas.get(position);
        TextView header = view.findViewById(R.id.header);
        String letter = user.getInitialLetter();
        boolean showHeader = !TextUtils.isEmpty(letter)
                && (position == 0 || !letter.equals(mDatas.get(position - 1).getInitialLetter()));
        header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        header.setText(letter);
        ((TextView) view.findViewById(R.id.name)).setText(user.getNickname());
        GlideApp.with(mContext).load(user.getAvatar()).placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar).into((ImageView) view.findViewById(R.id.avatar));
        CheckBox checkBox = view.findViewById(R.id.radio_btn);
        checkBox.setVisibility(listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        checkBox.setChecked(listView.isItemChecked(position));
        view.findViewById(R.id.ll_root_view).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the users whose nickname starts with the text; empty text shows all.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    ArrayList<EaseUser> list = new ArrayList<>();
                    for (EaseUser user : allDatas) {
                        if (TextUtils.isEmpty(prefix) || user.getNickname().startsWith(prefix.toString())) {
                            list.add(user);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mDatas = (ArrayList<EaseUser>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
