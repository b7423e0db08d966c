/*
 * Member picker for a group with two modes set by "is_send_msg". In pick mode the right text
 * checks or unchecks all members. In send mode it opens a dialog that messages every picked
 * member. Checks are mirrored into the app-wide SeletedDataManager, keyed by user id, which
 * outlives this screen. initData loads members from the server, sorts them by initial letter, and
 * restores earlier checks from both the manager and the "seleteData" extra.
 */
package com.welnenix.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.manager.SeletedData;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.net.IMApi;
import com.hyphenate.manager.net.model.GroupMember;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.im.ui.adapter.SelectGroupMemberAdapter;
import com.welnenix.im.widget.dialog.SendGroupMsgDialog;
import com.welnenix.uikit.util.ShowUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择群成员: extras groupId (server id), is_send_msg, seleteData (ids already picked). Picks go to
 * SeletedDataManager; with is_send_msg the right text sends a message to each picked member.
 */
@Route(path = "/welnenixIm/chat/groupmember")
public class PickGroupMemberActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private ListView listView;
    private SelectGroupMemberAdapter mAdapter;
    private SendGroupMsgDialog mSendGroupMsgDialog;
    /**
     * Chooses the mode; it changes the title, the right text's action and what finish clears.
     */
    private boolean isSendMsg;

    @Override
    public int layoutID() {
        return R.layout.activity_pick_group_member_layout;
    }

    @Override
    public void initView() {
        isSendMsg = getIntent().getBooleanExtra("is_send_msg", false);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(isSendMsg ? R.string.text_group_message : R.string.select_contacts));
        titleBar.setRightText(getString(isSendMsg ? R.string.text_group_message : R.string.text_check_all));
        listView = findViewById(R.id.rlv_view);
        // The ListView keeps the checked state, so getCheckedItemCount and isItemChecked reflect
        // the picks.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new SelectGroupMemberAdapter(this, listView);
        mAdapter.setType(isSendMsg);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(v -> finish());
        titleBar.setRightTextLayoutClickListener(v -> {
            if (!isSendMsg) {
                // Checks all when any member is unchecked and unchecks all when every one is: 5 of
                // 8 checked gives check all, 8 of 8 gives uncheck all.
                mAdapter.checkedAll(listView.getCheckedItemCount() < mAdapter.getCount());
            } else if (SeletedDataManager.getInstance().getSeletedDatSize() == 0) {
                ShowUtils.showToast(this, getString(R.string.text_please_seleted_contact));
            } else {
                // The dialog is created on first use and reused, and onActivityResult forwards to
                // it.
                if (mSendGroupMsgDialog == null) {
                    mSendGroupMsgDialog = new SendGroupMsgDialog(this);
                }
                mSendGroupMsgDialog.show();
            }
        });
        mAdapter.setOnItemClickListener(position -> {
            GroupMember member = mAdapter.getItem(position);
            String userId = member.getUserId();
            // The signed-in user's own row cannot be toggled.
            if (userId.equals(UserPreferences.getUserInfo().getId())) {
                return;
            }
            // The ListView state is flipped first, so the manager always follows what the list
            // shows.
            boolean checked = !listView.isItemChecked(position);
            listView.setItemChecked(position, checked);
            if (checked) {
                // put replaces any earlier entry for the same user id.
                SeletedDataManager.getInstance().put(userId, toSeletedData(member));
            } else {
                SeletedDataManager.getInstance().remove(userId);
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        // Ids picked before this screen opened; it may be absent.
        ArrayList<String> seleted = (ArrayList<String>) getIntent().getSerializableExtra("seleteData");
        // A failed response or an error leaves the list empty; the error handler does nothing.
        IMApi.pullGroupMember(getIntent().getStringExtra("groupId")).subscribe(response -> {
            if (response.isOk()) {
                ArrayList<GroupMember> members = response.getResult();
                // Sorts by initial letter with "#" last, and by pinyin name within a letter:
                // initials "B", "#", "A" give A, B, #.
                Collections.sort(members, (o1, o2) -> {
                    String l1 = o1.getInitialLetter(), l2 = o2.getInitialLetter();
                    if (l1.equals(l2)) return o1.getNamePY().compareTo(o2.getNamePY());
                    return "#".equals(l1) ? 1 : "#".equals(l2) ? -1 : l1.compareTo(l2);
                });
                mAdapter.setData(members);
                // Runs after setData on the sorted list, so index i matches the row being checked.
                for (int i = 0; i < members.size(); i++) {
                    String userId = members.get(i).getUserId();
                    boolean checked = SeletedDataManager.getInstance().containsKey(userId)
                            || (seleted != null && seleted.contains(userId));
                    listView.setItemChecked(i, checked);
                }
            }
        }, throwable -> {
        });
    }

    /**
     * Copies only id, avatar and group nickname into the shared manager's entry.
     */
    private SeletedData toSeletedData(GroupMember member) {
        SeletedData data = new SeletedData();
        data.setUserId(member.getUserId());
        data.setPortrait(member.getHeaderImage());
        data.setNickname(member.getGroupNick());
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog cannot receive results itself, so they are passed to it here.
        super.onActivityResult(requestCode, resultCode, data);
        if (mSendGroupMsgDialog != null) {
            mSendGroupMsgDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // The picks are cleared after super.finish.
        super.finish();
        // A group message's picks belong to this screen only; a new group's picks go back to it.
        if (isSendMsg) {
            SeletedDataManager.getInstance().clearn();
        }
    }
}
