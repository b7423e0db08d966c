/*
 * Shows the stored friend invitations and notifications from InviteMessgeDao in one RecyclerView.
 * The title bar's right text opens AddContactActivity and the back arrow closes the screen.
 */
package com.welnenix.im.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.manager.db.InviteMessgeDao;
import com.hyphenate.manager.domain.InviteMessage;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.im.ui.adapter.NewFriendsMsgAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 申请与通知
 */
public class NewFriendActivity extends BaseActivity {

    private RecyclerView rlvListView;
    private EaseTitleBar titleView;
    private NewFriendsMsgAdapter adapter;

    @Override
    public int layoutID() {
        return R.layout.activity_new_friend_layout;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_bar);
        titleView.setTitle(getString(R.string.Application_and_notify));
        titleView.setLeftImageResource(R.mipmap.icon_title_back_black);
        titleView.setRightText(getString(R.string.title_add_friends));
        rlvListView = findViewById(R.id.rlv_view);
        rlvListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFriendsMsgAdapter(this);
        rlvListView.setAdapter(adapter);
    }


    @Override
    protected void initListener() {
        titleView.setRightTextLayoutClickListener(v -> startActivity(new Intent(this, AddContactActivity.class)));
        titleView.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Reverses the DAO's list in place, so the adapter shows it in the opposite of the stored
        // order. The stored unread count is reset to 0 each time this screen loads its data,
        // before the list is handed to the adapter.
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> invites = dao.getMessagesList();
        Collections.reverse(invites);
        dao.saveUnreadMessageCount(0);
        adapter.setData(invites);
    }

}
