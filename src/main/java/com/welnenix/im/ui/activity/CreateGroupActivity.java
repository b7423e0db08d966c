/*
 * Screen for choosing contacts for a new group. It loads three group lists (classmates, students
 * and the user's own groups) off the main thread and shows them fully expanded in an expandable
 * list under a "my friends" header. The current selection lives in the SeletedDataManager
 * singleton, not in this activity. That selection decides whether Complete opens the group dialog,
 * sets the count shown on the Complete button in onResume, is handed to the friend picker as a
 * list of ids, and is cleared in finish(). Local broadcasts for "refresh_group_data" and
 * "msg_recv_refresh" reload the lists.
 */
package com.welnenix.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.WelnenixEMInfoManager;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.base.BaseAppli;
import app.welnenix.main.model.GroupData;
import com.welnenix.im.ui.adapter.CreateGroupAdapter;
import com.welnenix.im.widget.dialog.CreateGroupDialog;
import com.welnenix.uikit.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创建软聊群组
 */
@Route(path = "/welnenixIm/group/creategroup")
public class CreateGroupActivity extends BaseActivity {
    private EditText etSearch;
    private EaseTitleBar titleBar;
    private ExpandableListView rlvView;
    private RelativeLayout rlMyFriend;
    private CreateGroupAdapter mCreateGroupAdapter;
    private CreateGroupDialog createGroupDialog;
    private MsgBroadcastReceiver mMsgBroadcastReceiver = null;

    @Override
    public int layoutID() {
        return R.layout.activity_creat_group_layout;
    }

    @Override
    public void initView() {
        // The receiver is kept in a field so finish() and onDestroy() can unregister the same
        // object.
        mMsgBroadcastReceiver = new MsgBroadcastReceiver();
        //注册广播接收
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_group_data");
        intentFilter.addAction("msg_recv_refresh");
        // The receiver is registered on the application context's local manager, so it must be
        // unregistered on that same instance; finish() and onDestroy() do this.
        LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext())
                .registerReceiver(mMsgBroadcastReceiver, intentFilter);
        // The header is inflated with the list as parent so its layout params resolve, but with
        // attachToRoot false; it is attached through addHeaderView below.
        View rlHeader = getLayoutInflater().inflate(R.layout.layout_group_friend_header, findViewById(R.id.rl_view), false);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.mipmap.icon_title_back_black);
        titleBar.setTitle(getString(R.string.text_create_group));
        rlvView = findViewById(R.id.rl_view);
        titleBar.setRightText(getString(R.string.text_complete));
        mCreateGroupAdapter = new CreateGroupAdapter(this);
        // A null indicator removes the default expand arrow from section rows.
        rlvView.setGroupIndicator(null);
        rlvView.setAdapter(mCreateGroupAdapter);
        rlvView.addHeaderView(rlHeader);
        rlMyFriend = rlHeader.findViewById(R.id.rl_my_friends);
        etSearch = findViewById(R.id.query);
        // The search box is not focusable, so a tap opens the separate search screen through its
        // click listener instead of showing the keyboard here.
        etSearch.setFocusable(false);
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(v -> finish());
        titleBar.setRightTextLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group dialog opens only when at least one contact is selected; otherwise a
                // toast asks the user to pick contacts.
                if (SeletedDataManager.getInstance().getSeletedMap().size() > 0) {
                    showCreateGroupDialog();
                } else {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),
                            getString(R.string.text_please_seleted_contact));
                }
            }
        });

        rlMyFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  //跳转至好友列表
                ArrayList<String> list = new ArrayList<>();
                // The selected ids are copied into an ArrayList because that type can be passed as
                // an intent extra.
                list.addAll(SeletedDataManager.getInstance().getSeletedUserId());
                Intent intent = new Intent(CreateGroupActivity.this, PickContactCheckboxActivity.class);
                intent.putExtra("seleteData", list);
                startActivity(intent);
            }
        });
        etSearch.setOnClickListener(v -> {
            Intent intent1 = new Intent(CreateGroupActivity.this, SearchGroupActivity.class);
            intent1.putExtra("search_type", 1);
            startActivity(intent1);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
    }

    @Override
    public void initData() {
        refreshGroupData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 刷新群组数据
     */
    private void refreshGroupData() {
        // The lambda runs on an io thread and emits one list with exactly three sections, always
        // in the order classmates, students, my groups. The subscriber then runs on the main
        // thread.
        Observable.create(subscriber -> {
            List<GroupData> list = new ArrayList<>();
            List<GroupUser> schoolmateGroups = WelnenixEMInfoManager.getInstance().groupManager().getSchoolmateGroups();
            List<GroupUser> studentGroups = WelnenixEMInfoManager.getInstance().groupManager().getStudentGroups();
            List<GroupUser> myGroups = WelnenixEMInfoManager.getInstance().groupManager().getMyGroups();
            GroupData groupData1 = new GroupData(getString(R.string.text_my_classmate), schoolmateGroups);
            GroupData groupData2 = new GroupData(getString(R.string.text_my_student), studentGroups);
            GroupData groupData3 = new GroupData(getString(R.string.text_my_group), myGroups);
            list.add(groupData1);list.add(groupData2);list.add(groupData3);
            subscriber.onNext(list);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The Observable is untyped, so the emitted value is cast back to the
                    // ArrayList built above.
                    mCreateGroupAdapter.setDatas((ArrayList<GroupData>) list);
                    int groupCount = mCreateGroupAdapter.getGroupCount();
                    // Every section is expanded, so all groups are visible without tapping the
                    // section headers. With three sections, indices 0 to 2 are expanded.
                    for (int i = 0; i < groupCount; i++) {
                        rlvView.expandGroup(i);
                    }
                }, throwable -> {

                });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The label is refreshed on each resume because the selection can change on other screens.
        // For example, 3 selected shows the complete text followed by "(3)", and 0 shows the plain
        // text.
        int seletedDatSize = SeletedDataManager.getInstance().getSeletedDatSize();
        if (seletedDatSize == 0) {
            titleBar.setRightText(getString(R.string.text_complete));
        } else {
            titleBar.setRightText(getString(R.string.text_complete) + "(" + seletedDatSize + ")");
        }
    }

    @Override
    public void finish() {
        super.finish();
        //清空已选择的数据
        SeletedDataManager.getInstance().clearn();
        if (mMsgBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext())
                    .unregisterReceiver(mMsgBroadcastReceiver);

        }
    }

    @Override
    protected void onDestroy() {
        if (mMsgBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext())
                    .unregisterReceiver(mMsgBroadcastReceiver);
        }
        super.onDestroy();
    }

    //初始化创建群组弹出框
    private void showCreateGroupDialog() {
        // The dialog is created on first use and reused on later taps.
        if (createGroupDialog == null) {
            createGroupDialog = new CreateGroupDialog(this);
        }
        createGroupDialog.show();
    }

    //内部类消息广播接受者
    private class MsgBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts from LocalBroadcastManager are delivered on the main thread. Each one
            // starts a fresh load of all three sections.
            refreshGroupData();
        }
    }
}
