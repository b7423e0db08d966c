/*
 * Shows the members of one group in a grid. The group is looked up by the "groupId" extra in the
 * local group manager, and the screen finishes if no such group exists. Otherwise a grid adapter
 * is bound to it, and the members are fetched from the server. On success the grid is filled and
 * the title shows the group name with the member count. On failure the title shows a count of 0.
 */
package com.welnenix.im.ui.activity;

import android.view.View;
import android.widget.GridView;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.manager.WelnenixEMInfoManager;
import com.hyphenate.manager.domain.GroupUser;
import com.hyphenate.manager.net.GroupManager;
import com.hyphenate.manager.net.model.GroupMember;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.im.ui.adapter.GroupMemberAdapter;

import java.util.ArrayList;

/**
 * 软聊群组
 */
public class GroupMemberActivity extends BaseActivity {
    //数据显示
    private GroupMemberAdapter membersAdapter;
    private GroupUser groupUser;
    private EaseTitleBar titleBar;

    @Override
    public int layoutID() {
        return R.layout.activity_group_member_layout;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        String groupId = getIntent().getStringExtra("groupId");
        //获取到当前群组
        groupUser = WelnenixEMInfoManager.getInstance().groupManager().getGroup(groupId);
        // An unknown group ends the screen.
        if (groupUser == null) {
            finish();
            return;
        }
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // The second null check stops adapter setup and the server call for an unknown group.
        if (groupUser == null) return;
        membersAdapter = new GroupMemberAdapter(this,groupUser);
        GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(membersAdapter);
        loadGroupMember(groupUser.getId());
    }

    //从服务器获取当前群的所有成员
    private void loadGroupMember(String groupId) {
        WelnenixEMInfoManager.getInstance().groupManager().loadGroupMemberFromServer(groupId, new GroupManager.Callbck() {
            @Override
            public void onSuccess(ArrayList<GroupMember> list) {
                // The title count is the size of the list returned by the server, for example
                // "Name(25)" for 25 members.
                setTitleName(list.size());
                membersAdapter.setGroupMemberData(list);
            }
            @Override
            public void onFalied() {
                // On failure the title shows 0 and the grid keeps whatever the adapter already
                // held.
                setTitleName(0);
            }
        });
    }

    /**
     * 设置标题名称
     */
    private void setTitleName(int totalSize) {
            // The name is cut only when it is longer than 11 characters. A 12-character name
            // becomes its first 10 characters plus "...", while an 11-character name is shown
            // unchanged.
            String groupName = "";
            if (groupUser != null) {
                groupName = groupUser.getName();
                if (groupName.length() > 11) {
                    groupName = groupName.substring(0, 10).concat("...");
                }
            }
            titleBar.setTitle(groupName + "(" + totalSize + ")");
    }
}
