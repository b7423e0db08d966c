package com.welnenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.manager.EMManager;
import com.welnenix.app.im.R;
import com.welnenix.im.ui.activity.ChatActivity;
import com.welnenix.im.ui.activity.NewFriendActivity;
import com.welnenix.im.ui.adapter.PickContactAdapter;

import java.util.ArrayList;

/**
 * 我的好友: the new-friends entry, then the cached friends, refreshed from the server on open; the
 * entry opens the invitations, a friend the chat.
 */
public class ContactListFragment extends Fragment {

    private PickContactAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EaseTitleBar titleBar = new EaseTitleBar(getContext(), null);
        titleBar.setTitle(getString(R.string.address_my_friend));
        titleBar.setLeftLayoutClickListener(v -> getActivity().finish());
        root.addView(titleBar);
        ListView listView = new ListView(getContext());
        adapter = new PickContactAdapter(getContext(), listView);
        listView.setAdapter(adapter);
        root.addView(listView);
        adapter.setOnItemClickListener(position -> {
            EaseUser user = adapter.getItem(position);
            if (EMManager.NEW_FRIENDS.equals(user.getUsername())) {
                startActivity(new Intent(getContext(), NewFriendActivity.class));
                return;
            }
            startActivity(new Intent(getContext(), ChatActivity.class)
                    .putExtra("chatType", 1)
                    .putExtra("userId", user.getUsername())
                    .putExtra("user_nick_name", user.getNickname()));
        });
        refresh();
        EMManager.getInstance().syncFriends();
        return root;
    }

    public void refresh() {
        if (adapter != null) {
            ArrayList<EaseUser> list = PickContactAdapter.friends();
            EaseUser newFriends = EMManager.getInstance().getContactList().get(EMManager.NEW_FRIENDS);
            if (newFriends != null) {
                list.add(0, newFriends);
            }
            adapter.setDatas(list);
        }
    }

    public void deleteContact(String username) {
        EMManager.getInstance().getContactList().remove(username);
        refresh();
    }
}
