/*
 * Lists the members of one group, sorted by initial letter and pinyin, with the member count in
 * the title. Three intent strings arrive through the Autowired fields: groupName for the title,
 * groupId for the member request, and easemobGroupId for the group chat opened from the title
 * bar's right text. initData loads members from IMApi, sortGroupMembers sorts them on an io
 * thread, and the adapter receives them on the main thread. Tapping any member other than the
 * current user opens a one-to-one chat.
 */
package com.welnenix.im.ui.activity;

import android.annotation.SuppressLint;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.manager.net.IMApi;
import com.hyphenate.manager.net.model.GroupMember;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.im.model.UserManager;
import com.welnenix.im.ui.adapter.MyStudentGroupMemberAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 班级群成员
 */
@Route(path = "/welnenixIm/mystudent/groupmember")
public class MyStudentGroupMemberActivity extends BaseActivity {


    private ListView listView;
    private MyStudentGroupMemberAdapter mMyStudentGroupMemberAdapter;
    private EaseTitleBar titleBar;

    /**
     * initView reads groupName for the title, so these fields must already be filled from the
     * intent when it runs.
     */
    @Autowired(name = "groupName")
    public String groupName;
    @Autowired(name = "groupId")
    public String groupId;
    @Autowired(name = "easemob_groupid")
    public String easemobGroupId;

    @Override
    public int layoutID() {
        return R.layout.activity_pick_group_member_layout;
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.rlv_view);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(groupName);
        titleBar.setLeftImageResource(R.mipmap.icon_title_back_black);
        titleBar.setRightText(getString(R.string.text_group_message));
        mMyStudentGroupMemberAdapter = new MyStudentGroupMemberAdapter(this);
        listView.setAdapter(mMyStudentGroupMemberAdapter);
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(view -> finish());
        // chatType 2 with the group chat id opens the group chat. The member taps below use
        // chatType 1 with a user id for a single chat.
        titleBar.setRightTextLayoutClickListener(view -> {
            ARouter.getInstance().build("/welnenixIm/chat/chatActivity")
                    .withInt("chatType", 2)
                    .withString("userId", easemobGroupId)
                    .navigation(this);
        });

        mMyStudentGroupMemberAdapter.setOnItemClickListener(position -> {
            GroupMember item = mMyStudentGroupMemberAdapter.getItem(position);
            // Skips the current user, so tapping one's own entry does nothing.
            if (!item.getUserId().equals(UserManager.getUserId())) {
                ARouter.getInstance().build("/welnenixIm/chat/chatActivity")
                        .withInt("chatType", 1)
                        .withString("user_nick_name", item.getGroupNick())
                        .withString("userId", item.getUserId())
                        .navigation(MyStudentGroupMemberActivity.this);
            }
        });

    }

    @Override
    public void initData() {
        loadGroupMember();
    }


    @SuppressLint("CheckResult")
    private void loadGroupMember() {
        // The request uses groupId, not easemobGroupId. Only an ok response is sorted and shown. A
        // failure is ignored and leaves the list empty.
        IMApi.pullGroupMember(groupId).subscribe(listBaseMessageContent -> {
            if(listBaseMessageContent.isOk()){
                sortGroupMembers(listBaseMessageContent.getResult());
            }

        }, throwable -> {

        });
    }



    @SuppressLint("CheckResult")
    private void sortGroupMembers(ArrayList<GroupMember> result) {
        Observable.create((ObservableOnSubscribe<ArrayList<GroupMember>>) emitter -> {
            // Sorts the response list in place. Members with the same initial letter are ordered
            // by namePY, '#' goes after every letter, and other initials are compared with
            // String.compareTo.
            Collections.sort(result, (o1, o2) -> {
                if (o1.getInitialLetter().equals(o2.getInitialLetter())) {
                    return o1.getNamePY().compareTo(o2.getNamePY());
                } else {
                    if ("#".equals(o1.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(o2.getInitialLetter())) {
                        return -1;
                    }
                    return o1.getInitialLetter().compareTo(o2.getInitialLetter());
                }

            });
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(temlist -> {
                    mMyStudentGroupMemberAdapter.setData(temlist);
                    // The count is added only for a non-empty list. For example, groupName 'Class
                    // 3' with 25 members becomes 'Class 3(25)'. An empty result keeps the plain
                    // name set in initView.
                    if(temlist.size()>0){
                        titleBar.setTitle(groupName+"("+temlist.size()+")");
                    }

        }, throwable -> {
        });
    }
}
